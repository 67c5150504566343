package com.selvario.client.android.app.common.fragments.helper;

import android.content.Context;

import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedErrorEvent;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedOkEvent;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.tasks.PointRankingLoaderTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the point ranking in pages of 50 users. At most three consecutive pages are kept as a
 * sliding window. Call onCreate and onDestroy so that task result events are received and then
 * released.
 */
public class PointRankingLoader{

    private static class PageContent {
        private int page;
        private List<PointRankingLoaderTask.RankingUser> content;

        public PageContent() {
        }

        public PageContent(int page, List<PointRankingLoaderTask.RankingUser> content) {
            this.page = page;
            this.content = content;
        }

        /**
         * Equality compares the page number only, so contains() can probe with null content. Only
         * equals is overridden; lookups rely on List.contains.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof PageContent) {
                return ((PageContent)obj).page == this.page;
            } else {
                return super.equals(obj);
            }
        }
    }
    public interface OnContentLoadedListener {
        void onContentLoaded(List<PointRankingLoaderTask.RankingUser> users, boolean isNext);
        void onContentLoadError(Throwable error);
        void onStartContentLoad(String taskId);
    }

    private Context context;
    private OnContentLoadedListener listener = null;
    /**
     * -1 means the total is unknown until the first page result arrives.
     */
    private int totalNumberOfPages = -1;
    private List<PageContent> content = new ArrayList<>();
    /**
     * Direction of the latest request, passed to the listener with each result.
     */
    private boolean currentIsNext = true;

    public PointRankingLoader(Context context) {
        this.context = context;
    }

    public PointRankingLoader(Context context, OnContentLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskFinish(RawTaskFinishedOkEvent evt) {
        // Only tasks started by load() use this id prefix; all other results are ignored.
        if (!TaskIdHelper.hasPrefix(evt.getTaskId(), "loadrakingtask")) {
            return;
        }
        PointRankingLoaderTask.RankingUserPage result = (PointRankingLoaderTask.RankingUserPage) evt.getResult();
        int page = result.page;
        // The total page count is refreshed from every result.
        totalNumberOfPages = result.numberOfPages;
        PageContent newPage = new PageContent(result.page, result.result);
        // Check if the select page index is already present in the list
        if (content.contains(newPage)) {
            return;
        } else {
            content.add(newPage);
        }

        // ensure the content is sorted
        Collections.sort(content, new Comparator<PageContent>() {
            @Override
            public int compare(PageContent o1, PageContent o2) {
                return Integer.valueOf(o1.page).compareTo(o2.page);
            }
        });

        // if we added more than three pages (the max to show), discard pages
        if (content.size() > 3) {
            // Example: pages 3, 4 and 5 are kept and 6 arrives. Since 6 - 3 = 3 > 1, page 3 is
            // dropped. If 2 arrives instead, the order is 2, 3, 4, 5; since 2 - 2 = 0, page 5 is
            // dropped.
            if ((page - content.get(0).page) > 1) {
                // if we loaded the next page, discard one from the begining
                content.remove(0);
            } else {
                // if we loaded the previous page, discard one from the end
                content.remove(content.size() - 1);
            }
        }

        if (listener != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("CURRENT PAGES: ");
            for (PageContent pageContent : content) {
                sb.append(pageContent.page + " (" + pageContent.content.size() + "), ");
            }
            System.out.println(sb.toString());
            // The listener receives all kept pages flattened in ascending page order.
            listener.onContentLoaded(getLoadedContent(), currentIsNext);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskFinishError(RawTaskFinishedErrorEvent evt) {
        // Errors from other tasks are ignored by the same id prefix check.
        if (!TaskIdHelper.hasPrefix(evt.getTaskId(), "loadrakingtask")) {
            return;
        }
        Throwable error = evt.getError();
        if (listener != null) {
            listener.onContentLoadError(error);
        }
    }

    /**
     * Returns true only if a request was started. The direction flag is set even when nothing is
     * loaded.
     */
    public boolean loadNext() {
        currentIsNext = true;
        return load(1);
    }
    public boolean loadPrevious() {
        currentIsNext = false;
        return load(-1);
    }

    /**
     * offset is +1 for the next page and -1 for the previous one.
     */
    private boolean load(int offset) {
        int selectedPage = offset - 1;
        // With nothing loaded, next starts at page 0 (1 - 1), while previous gives -2 and is
        // rejected. Otherwise the page is taken relative to the last page for next, or the first
        // page for previous.
        if (content.size() > 0){
            // if it is loading next, get the last page
            // if it is loading previous, get the first page
            selectedPage = (offset < 0 ? content.get(0).page : content.get(content.size() - 1).page) + offset;
        }
        // The page number has to be 0 or greater and, if we
        // already have the total number of pages, the page to load has to be less than
        // the number of pages
        if (selectedPage < 0 || (totalNumberOfPages >= 0 && selectedPage >= totalNumberOfPages)) {
            // no more pages to load
            return false;
        }

        // Check if the selected page index is already present in the list
        if (content.contains(new PageContent(selectedPage, null))) {
            // Nothing is requested for a page already in the window.
            return false;
        }
        PointRankingLoaderTask loadPageTask = new PointRankingLoaderTask(context, TaskIdHelper.newTaskId("loadrakingtask"));
        if (listener != null) {
            // The listener gets the task id before the task executes, so it can match the result.
            listener.onStartContentLoad(loadPageTask.getId());
        }
        // Requests the selected page with a page size of 50.
        loadPageTask.execute(selectedPage, 50);
        return true;
    }

    /**
     * Returns a fresh flat list of users from the kept pages, in ascending page order.
     */
    public List<PointRankingLoaderTask.RankingUser> getLoadedContent() {
        List<PointRankingLoaderTask.RankingUser> ret = new ArrayList<>();
        for (PageContent page : content) {
            ret.addAll(page.content);
        }
        return ret;
    }
}
