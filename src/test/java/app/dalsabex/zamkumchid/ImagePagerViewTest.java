/*
 * Runs the launcher activity under Robolectric and checks its five-page pager and its wallpaper,
 * save and share buttons against placeholder pictures of known colours. Every test goes through
 * launchOnPage, which builds the activity and settles the pager on one page before anything is
 * read or clicked. Save and share write into the public Pictures and Downloads directories, so
 * those tests grant write-storage permission first. The last test leaves it ungranted to check the
 * request codes and the refusal toasts.
 */
package app.dalsabex.zamkumchid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerViewTest {

    /** The colour of each placeholder picture, in Images' order. */
    private static final int[] COLOURS = {0xFFC62828, 0xFF2E7D32, 0xFF1565C0, 0xFFEF6C00, 0xFF6A1B9A};

    private final Application context = RuntimeEnvironment.getApplication();
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    /** Starts the activity that the manifest's launcher intent names, and moves its pager to a page. */
    private ImagePagerView launchOnPage(int page) throws Exception {
        // The activity class comes from the manifest's launch intent rather than being named here.
        // If that activity is not an ImagePagerView, the cast below throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launched = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ImagePagerView activity = (ImagePagerView) Robolectric.buildActivity(launched, launch).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(page);
        // Idling runs the main-looper work queued by setCurrentItem, such as the page's fragment
        // transaction, so the page's view exists when the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void browseShowsTheFivePicturesInOrder() throws Exception {
        ImagePagerView activity = launchOnPage(2);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Asking the adapter for the current position yields the fragment shown there, whose view
        // is the ImageView to inspect.
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) shown.getView()).getDrawable()).getBitmap();
        // Page 2 must show COLOURS[2], so pager positions and COLOURS indexes line up from zero.
        assertEquals(COLOURS[2], bitmap.getPixel(0, 0));
        // The activity's private position field must track the page the pager moved to.
        assertEquals(2, (int) ReflectionHelpers.getField(activity, "position"));
    }

    @Test
    public void wallpaperButtonSetsTheShownPicture() throws Exception {
        launchOnPage(3).findViewById(R.id.wallpaperButton).performClick();
        // Pages count from zero but drawable names from one, so page 3 sets image4.
        assertTrue(WallpaperManager.getInstance(context).hasResourceWallpaper(R.drawable.image4));
        assertEquals("картинка установлена как обои", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveButtonWritesTheShownPictureToPictures() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launchOnPage(1).findViewById(R.id.downloadButton).performClick();
        // Page 1 is saved as image2.jpg; the pixel is taken at (10, 10).
        int saved = BitmapFactory.decodeFile(new File(pictures, "image2.jpg").getPath()).getPixel(10, 10);
        // JPEG is lossy, so the blue, green and red bytes (shifts 0, 8, 16) are each allowed to
        // differ by up to 4. Alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(COLOURS[1] >> shift & 0xFF, saved >> shift & 0xFF, 4);
        }
        assertEquals("изображение сохранено, путь: " + pictures, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonOffersTheShownPictureFromDownloads() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImagePagerView activity = launchOnPage(4);
        activity.findViewById(R.id.shareButton).performClick();
        // Share writes a PNG, which is lossless, so its corner pixel must equal COLOURS[4]
        // exactly.
        File png = new File(downloads, "image5.png");
        assertEquals(COLOURS[4], BitmapFactory.decodeFile(png.getPath()).getPixel(0, 0));
        // The send intent arrives wrapped in a chooser, with the file's Uri as its stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveAndShareAskForStorageAndWriteNothingWhenRefused() throws Exception {
        ImagePagerView activity = launchOnPage(1);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        activity.findViewById(R.id.downloadButton).performClick();
        // Without the grant, save asks for storage with request code 1 and share with code 2. The
        // answers are fed back by calling onRequestPermissionsResult directly.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("сохранение невозможно без доступа к памяти устройства", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.shareButton).performClick();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // An empty result array, as when the request is dismissed, must also count as refusal.
        activity.onRequestPermissionsResult(2, storage, new int[0]);
        assertEquals("поделиться невозможно без доступа к памяти устройства", ShadowToast.getTextOfLatestToast());

        // Neither refused action may leave its file for page 1 behind.
        assertFalse(new File(pictures, "image2.jpg").exists());
        assertFalse(new File(downloads, "image2.png").exists());
    }
}
