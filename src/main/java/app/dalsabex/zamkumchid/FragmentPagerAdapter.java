/*
 * Supplies a ViewPager with one image page per entry in a list of drawable resource ids. The
 * list's size is the page count, and each page's fragment is built on demand from the id at its
 * position.
 */
package app.dalsabex.zamkumchid;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter{

    private  ArrayList<Integer> itemData;

    public FragmentPagerAdapter(FragmentManager fm, ArrayList <Integer> itemData) {
        super(fm);
        this.itemData=itemData;
    }

    @Override
    public int getCount() {
        return itemData.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call, holding only the resource id at this position.
        FragmentImageView fragment = FragmentImageView.newInstance();
        fragment.setImageId(itemData.get(position));
        return fragment;
    }
 
}
