package com.quatelin.dating.videoshow;

import com.quatelin.request.item.VSVideoListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a video list as the server answered it: the videos, the page's number and the
 * number of videos of the whole list. Empty when the request failed.
 */
public class VideoListPage {
    public int pageIndex = 0;
    public int totalCount = 0;
    public List<VSVideoListItem> items = new ArrayList<VSVideoListItem>();
}
