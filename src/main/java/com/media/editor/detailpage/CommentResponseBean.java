/*
 * Response envelope: an error number, a message, and data kept as raw text.
 */
package com.media.editor.detailpage;

import com.media.editor.http.BaseResponse;

public class CommentResponseBean extends BaseResponse {
  public int    errno;
  public String message;
  public String data;
}
