/*
 * Delayed task posted by LoadMoreScrollListener; when run it calls loadPhotosPage with the number
 * of photos already loaded and the stored lastId.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

class LoadMoreRunnable
    implements Runnable
{

    final LoadMoreScrollListener listener;

    LoadMoreRunnable(LoadMoreScrollListener loadmorescrolllistener)
    {
        listener = loadmorescrolllistener;
    }

    @Override
    public void run()
    {
        listener.activity.loadPhotosPage(listener.activity.photoLists.size(), listener.activity.lastId);
    }
}
