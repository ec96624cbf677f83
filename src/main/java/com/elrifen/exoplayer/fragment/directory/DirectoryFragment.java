/*
 * Shows one directory level as a list of its entries and pushes a new instance of itself for each
 * subdirectory that is tapped. Each instance reads its path from the arguments, builds a
 * case-insensitive video-extension filter, and fills the adapter from the filtered listing of that
 * path. When it becomes visible it sends its path to the parent, which must be a
 * DirectoryContainerFragment. Tapped files go to the hosting activity, which must implement
 * FileClickListener.
 */
package com.elrifen.exoplayer.fragment.directory;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrifen.exoplayer.adapter.MyDirectoryAdapter;
import com.alfredplayer.playtube.R;
import com.nbsp.materialfilepicker.filter.CompositeFilter;
import com.nbsp.materialfilepicker.filter.PatternFilter;
import com.nbsp.materialfilepicker.utils.FileTypeUtils;
import com.nbsp.materialfilepicker.utils.FileUtils;
import com.nbsp.materialfilepicker.widget.EmptyRecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportFragment;

public class DirectoryFragment extends SupportFragment {

    // Directory path key
    private static final String ARG_ROOT_PATH = "arg_file_path";
    private static final String ARG_FILTER = "arg_filter";



    // File filter
    private CompositeFilter filter;

    // Adapter
    private MyDirectoryAdapter adapter;

    // Views
    private EmptyRecyclerView recyclerView;
    private View emptyView;

    // current path
    private String currentPath;


    /**
     * Listener for the user's file selection.
     */
    public interface FileClickListener {

        /**
         * Handle file selection.
         *
         * @param file selected {@link File}
         */
        void onFileClick(File file);

    }
    private FileClickListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // FileClickListener.
        listener = (FileClickListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that taps after detach deliver no file; the click handler checks for null.
        listener = null;
    }

    public static DirectoryFragment newInstance(String path, CompositeFilter filter) {
        DirectoryFragment fragment = new DirectoryFragment();

        Bundle args = new Bundle();
        args.putString(ARG_ROOT_PATH, path);
        args.putSerializable(ARG_FILTER, filter);
        fragment.setArguments(args);

        return fragment;
    }
    /**
     * Root listing for the external storage directory, created with no filter argument.
     */
    public static DirectoryFragment newRootInstance(){
        Bundle args = new Bundle();
        args.putString(ARG_ROOT_PATH, Environment.getExternalStorageDirectory().getAbsolutePath());

        DirectoryFragment fragment = new DirectoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_directory, container, false);
        recyclerView = view.findViewById(R.id.directory_recycler_view);
        emptyView = view.findViewById(R.id.directory_empty_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The path and filter must be set before the adapter is built from them.
        initArgumentsAndFilter();
        setupRecyclerView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // True when currentPath differs from the storage root, so every level except the root
        // shows a back arrow.
        boolean backMode = !Environment.getExternalStorageDirectory().getAbsolutePath().equals(currentPath);
        ((DirectoryContainerFragment)getParentFragment()).setPathTitle(currentPath,backMode);
    }

    private void setupRecyclerView() {
        adapter = new MyDirectoryAdapter(getActivity(), FileUtils.getFileListByDirPath(currentPath, filter));
        adapter.setOnItemClickListener(new MyDirectoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A directory pushes a child listing for its absolute path that carries the same
                // filter; any other entry goes to the activity if one is attached.
                if (adapter.getFile(position).isDirectory())
                    DirectoryFragment.this.start(newInstance(adapter.getFile(position).getAbsolutePath(),filter));
                else if (listener != null) listener.onFileClick(adapter.getFile(position));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }


    private void initArgumentsAndFilter() {


        // A null path argument leaves currentPath unset.
        if (getArguments().getString(ARG_ROOT_PATH) != null) {
                currentPath = getArguments().getString(ARG_ROOT_PATH);
            }

        FileTypeUtils.FileType.VIDEO.getExtensions();
        // The pattern ignores case, so "clip.mp4" and "clip.MP4" both match.
        Pattern pattern = Pattern.compile(".*\\.(avi|mov|wmv|mkv|3gp|f4v|flv|mp4|mpeg|webm)$", Pattern.CASE_INSENSITIVE);

        ArrayList<FileFilter> filterList = new ArrayList<>();
        filterList.add(new PatternFilter(pattern, false));
        // The composite wraps the single pattern filter and is handed on to child listings.
        filter = new CompositeFilter(filterList);
    }

    @Override
    public boolean onBackPressedSupport() {
        // The back-stack count is read right after pop(); a count of one finishes the host
        // activity, and true is returned in every case to mark the press as handled.
        pop();
        if(getFragmentManager().getBackStackEntryCount()==1){
            getActivity().finish();
        }
        return true;
    }
}
