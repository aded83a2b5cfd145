package lanvavik.bjkyzh.combo.fragment;

import androidx.fragment.app.Fragment;

/**
 * A pager page that loads its data only when it becomes visible to the user.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
