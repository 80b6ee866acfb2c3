package app.dalsabex.zamkumchid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the pager: shows one drawable. The id is kept in the arguments, so a page that the
 * state adapter drops and recreates shows the same picture.
 */
public class FragmentImageView extends Fragment {

    /**
     * The empty bundle must be set here, because setImageId writes into it and would fail on null
     * arguments.
     */
    public static FragmentImageView newInstance() {
        FragmentImageView fragment = new FragmentImageView();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setImageId(int imageId) {
        getArguments().putInt("imageId", imageId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getContext());
        // An id that was never set reads as 0.
        image.setImageResource(getArguments().getInt("imageId"));
        return image;
    }
}
