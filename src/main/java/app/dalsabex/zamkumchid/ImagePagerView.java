/*
 * Shows the gallery images in a swipeable pager and keeps the index of the selected page. Click
 * handlers use that image to set the wallpaper, to save it as a JPEG in the public Pictures
 * folder, or to write it as a PNG to public Downloads and share it through a chooser. Saving and
 * sharing first check the external storage write permission. If it is missing, they request it
 * with code 1 or 2, and onRequestPermissionsResult resumes the matching action once it is granted.
 * The position field, changed only by onPageSelected, is the shared state that every action reads
 * to pick its image.
 */
package app.dalsabex.zamkumchid;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImagePagerView extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPage;
    private Images images;
    private int totalImage;
    /**
     * Starts at 0 to match the first page, so actions taken before any swipe use the first image.
     */
    private  int    position = 0;
    private String imgName;
    private File file;
    private ArrayList<Integer> itemData;
    private FragmentPagerAdapter adapter;
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageview_page);
        viewPage = findViewById(R.id.viewPager);

        images= new Images();
        // The adapter receives the same list object that Images holds, so page order matches the
        // zero-based indexes used by getImageId.
        this.itemData = images.getImageItem();
        totalImage = itemData.size();
        this.adapter = new FragmentPagerAdapter(getSupportFragmentManager(), this.itemData);
        viewPage.setAdapter(adapter);
        viewPage.setOnPageChangeListener(this);
    }

    public void onsetWalpaperClick(View view){
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
                // The current page index is resolved to a drawable id. Any exception from setting
                // the wallpaper shows the failure toast instead of the success toast.
                myWallpaperManager.setResource(images.getImageId(position));
                Toast.makeText(this, "картинка установлена как обои", Toast.LENGTH_LONG).show();
        }catch(Exception ex){
            Toast.makeText(this, "не удалось установить обои", Toast.LENGTH_LONG).show();
        }
    }


    public void onDownloadClick( View view){
        // When permission is already held, the image is written at once. Otherwise request code 1
        // makes onRequestPermissionsResult call downloadIMG after the user answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadIMG(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 1 and 2 match the requests made by onDownloadClick and onShareClick. An empty
        // grantResults array is treated the same as a denial.
        switch (requestCode){
            case 1:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    downloadIMG(true);
                } else {
                    Toast.makeText(this, "сохранение невозможно без доступа к памяти устройства", Toast.LENGTH_LONG).show();
                }
                break;

                case 2:
                    if (grantResults.length > 0 && grantResults[0]
                            == PackageManager.PERMISSION_GRANTED) {
                        Share();
                    } else {
                        Toast.makeText(this, "поделиться невозможно без доступа к памяти устройства", Toast.LENGTH_LONG).show();
                    }
                break;
        }

    }

    private boolean downloadIMG (boolean showToast){
        // The page index is zero-based and the file name one-based, so position 2 gives
        // image3.jpg. Saving the same page again overwrites that file.
        imgName = "image"+(position+1)+".jpg";
        Bitmap bm = BitmapFactory.decodeResource(getResources(), images.getImageId(position));
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString(), imgName);
        try {
            OutputStream outStream = new FileOutputStream(file);
            // The file is encoded as JPEG at quality 85. Any exception from opening, writing or
            // closing the stream skips to the error toast.
            bm.compress(Bitmap.CompressFormat.JPEG, 85, outStream);
            outStream.close();
            if (showToast) Toast.makeText(this, "изображение сохранено, путь: "+ Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Toast.LENGTH_LONG).show();
            // Returns true only when the file was written and closed without an exception. Every
            // failure path returns false.
            return true;

        } catch (Exception e) {
            if (showToast) Toast.makeText(this, "ошибка записи", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return false;
    }

    public void onShareClick(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Share();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }

    }


    private void Share(){
        // A null Uri means writing the PNG failed. In that case nothing is shared and no message
        // is shown.
        Uri bmpUri = getLocalBitmapUri();
        if (bmpUri != null) {
            // Construct a ShareIntent with link to image
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            // The generic image MIME type lets any app that accepts images appear in the chooser.
            shareIntent.setType("image/*");
            // Launch sharing dialog for image
            startActivity(Intent.createChooser(shareIntent, "Поделиться картинкой"));
        }

    }


    private Uri getLocalBitmapUri() {



        File extFile = null;
        Bitmap bm = BitmapFactory.decodeResource(getResources(), images.getImageId(position));
        Uri bmpUri = null;
            // Save this bitmap to a file.
            try {
                // Saved as a PNG in public Downloads, using the same one-based naming as the JPEG
                // save: position 0 gives image1.png. mkdirs creates the folder if it is absent.
                extFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "image"+(this.position+1)+".png");
                extFile.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(extFile);
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                // The Uri is only assigned after the file is fully written and closed, so a
                // failure anywhere above leaves it null.
                bmpUri = Uri.fromFile(extFile);
            } catch (Exception e) {
                e.printStackTrace();
            }




        return bmpUri;
    }




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Records the page now selected; the wallpaper, save and share actions all read this
        // index.
        this.position=position;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
