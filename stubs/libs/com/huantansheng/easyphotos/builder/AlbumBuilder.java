// Stand-in for EasyPhotos' AlbumBuilder (JitPack only, not served here): opens the system image picker (ACTION_GET_CONTENT) from a headless fragment and reports the chosen photo.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class AlbumBuilder {
    private static final int REQUEST_CODE = 0x2CF;
    private final FragmentActivity activity;

    public AlbumBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The authority serves the album's own camera; the system picker needs none. */
    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        return this;
    }

    public void start(SelectCallback callback) {
        HolderFragment fragment = new HolderFragment();
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "com.huantansheng.easyphotos").commitNowAllowingStateLoss();
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE);
    }

    /** Receives the picker's result, hands it to the callback and removes itself. */
    public static class HolderFragment extends Fragment {
        SelectCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (callback != null) {
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    ArrayList<Photo> photos = new ArrayList<>();
                    photos.add(new Photo(data.getData()));
                    callback.onResult(photos, false);
                } else {
                    callback.onCancel();
                }
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
