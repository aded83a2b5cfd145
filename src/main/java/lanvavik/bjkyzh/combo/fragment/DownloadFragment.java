/*
 * Lists download tasks from the shared OkDownload instance and shows a toast when all of its tasks
 * have ended. onCreateView builds a DownloadAdapter, fills it and registers this fragment as the
 * all-task-end listener. onDestroyView removes that listener and unregisters the adapter, so each
 * view lifetime holds one registration. setUserVisibleHint redraws the list when the fragment
 * becomes visible after onCreate.
 */
package lanvavik.bjkyzh.combo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.download.DownloadAdapter;

import com.lzy.okserver.OkDownload;
import com.lzy.okserver.task.XExecutor;

public class DownloadFragment extends Fragment implements XExecutor.OnAllTaskEndListener {
    @BindView(R.id.recycler_complete)
    RecyclerView recyclerView;
    /**
     * Set in onCreate and checked by setUserVisibleHint before it touches the adapter.
     */
    private boolean isCreated = false;
    /**
     * Shared OkDownload singleton; kept here so onDestroyView can remove the same listener it
     * added.
     */
    private OkDownload okDownload;
    private DownloadAdapter adapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download,container,false);
        ButterKnife.bind(this,view);
        okDownload =OkDownload.getInstance();
        adapter = new DownloadAdapter(getActivity());
        adapter.updateData(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Paired with the removal in onDestroyView, so a recreated view registers once.
        okDownload.addOnAllTaskEndListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the setup in onCreateView: the listener comes off first, then the adapter
        // releases its own registrations.
        okDownload.removeOnAllTaskEndListener(this);
        adapter.unregister();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible triggers a redraw; hiding the fragment does nothing.
        if(isVisibleToUser && isCreated){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAllTaskEnd()    {
        // Called by OkDownload when its task queue has finished, and it shows a short toast.
        Toast.makeText(getActivity(),"所有下载任务已结束",Toast.LENGTH_SHORT).show();
    }
}
