package gsdk.impl.webview.DEFAULT;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of the image gallery: one fragment per image. Pages that leave the pager's
 * window are destroyed and rebuilt through getItem when they come back; only the page on screen
 * is resumed.
 */
public abstract class ImageFragmentAdapter extends FragmentStatePagerAdapter {
    public ImageFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
