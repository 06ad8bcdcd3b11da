/*
 * Response model holding a title and a list of entries, each with audio, url and an info label
 * shown by DownloadUrlAdapter.
 */
package com.media.editor.download;

import com.media.editor.http.BaseResponse;

import java.util.List;

public class DownloadUrlListBean extends BaseResponse {

    public String title;
    public List<ListBean> list;

    public static class ListBean extends BaseResponse {

        public String audio ;
        public String url;
        public String info ;
    }
}
