package com.dravelia.seller.finaltool.mime;

import com.dravelia.seller.finaltool.http.AjaxParams;

/**
 * Parameters of a file upload (FinalHttp.postFile / FinalHttpForUpload.postFile): always sent as
 * multipart/form-data, several files may share one key (e.g. "files").
 */
public class FileAjaxParams extends AjaxParams {
}
