/*
 * Holds the five gallery drawable ids in a fixed order. They are exposed as a list for the pager
 * and by zero-based index for single-image actions.
 */
package app.dalsabex.zamkumchid;

import java.util.ArrayList;
import java.util.Random;

public class Images {
    private Random randNo;
    private  ArrayList <Integer> imageId = new ArrayList<>();
    public Images() {
        this.imageId.add(R.drawable.image1);
        this.imageId.add(R.drawable.image2);
        this.imageId.add(R.drawable.image3);
        this.imageId.add(R.drawable.image4);
        this.imageId.add(R.drawable.image5);
    }


    public ArrayList<Integer> getImageItem() {
        return this.imageId;
    }


    public int getImageId(int i){
        // The index is shifted by one, so 0 maps to image1 and 4 to image5. Any other index,
        // including a negative one, returns 0.
        switch (i+1){
            case 1: return R.drawable.image1;

            case 2: return R.drawable.image2;

            case 3: return R.drawable.image3;

            case 4: return R.drawable.image4;

            case 5: return R.drawable.image5;

            default:
                return 0;
        }
    }



}
