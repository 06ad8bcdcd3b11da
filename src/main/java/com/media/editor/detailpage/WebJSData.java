/*
 * Video id, address and thumbnail, carried as strings.
 */
package com.media.editor.detailpage;

import com.media.editor.http.BaseResponse;

public class WebJSData extends BaseResponse {
  public String videoId;
  public String videoUrl;
  public String videoThumb;
}
