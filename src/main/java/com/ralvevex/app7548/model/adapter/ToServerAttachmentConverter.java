package com.ralvevex.app7548.model.adapter;

import com.ralvevex.app7548.model.file.ServerAttachmentType;
import com.ralvevex.app7548.model.file.geekFile.GeekFile;
import com.ralvevex.app7548.model.file.geekFile.GeekFileXKt;
import com.ralvevex.app7548.model.serverattachment.ServerAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns gallery files into server attachments, in order; the reverse of ToGeekFileConverter. A
 * video's image becomes its thumbnail and its video name the file name. A null list gives an
 * empty one.
 */
public class ToServerAttachmentConverter implements ConvertAdapter<List<ServerAttachment>, List<GeekFile>> {

    @Override
    public List<ServerAttachment> convert(List<GeekFile> files) {
        List<ServerAttachment> attachments = new ArrayList<>();
        if (files == null) return attachments;

        for (GeekFile file : files) {
            int type = GeekFileXKt.typeOfAttachment(file);
            ServerAttachment attachment = new ServerAttachment();
            attachment.setType(type);
            attachment.setUrl(file.getUrl());
            attachment.setMediaSize(file.getMediaSize());
            if (type == ServerAttachmentType.VIDEO) {
                attachment.setFileName(file.getVideoName());
                attachment.setThumbnail(file.getImageName());
            } else if (type == ServerAttachmentType.YOUTUBE) {
                attachment.setThumbnail(file.getImageName());
            } else {
                attachment.setFileName(file.getImageName());
            }
            attachments.add(attachment);
        }
        return attachments;
    }
}
