/*
 * Contract for collage views: a menu controller is handed in, then the attachment list to lay out.
 */
package com.ralvevex.app7548.view.collage;

import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.model.serverattachment.ServerAttachment;

import java.util.List;

public interface BaseCollageView {

    void setMenuController(MenuController menuController);
    void setAttachments(List<ServerAttachment> attachments);
}
