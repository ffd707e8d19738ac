/*
 * Serializable payload for the preview screen: the attachment list, the page to open first, and an
 * id passed to every page.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import java.io.Serializable;
import java.util.ArrayList;

public class MailImageAndVideoPreviewBean implements Serializable {
    private static final long serialVersionUID = -8762144471222560526L;
    public String emfId;
    public int switchPos;
    public ArrayList<MailImageAndVideoItemBean> list;
}
