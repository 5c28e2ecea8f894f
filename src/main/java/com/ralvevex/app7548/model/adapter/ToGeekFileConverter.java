package com.ralvevex.app7548.model.adapter;

import com.ralvevex.app7548.model.file.ServerAttachmentType;
import com.ralvevex.app7548.model.file.geekFile.GeekFile;
import com.ralvevex.app7548.model.serverattachment.ServerAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns server attachments into gallery files, in order. A video's file becomes the video name and
 * its thumbnail the image; a YouTube video keeps its thumbnail as the image and its url. A null
 * list gives an empty one, and a null type counts as an image.
 */
public class ToGeekFileConverter implements ConvertAdapter<ArrayList<GeekFile>, List<ServerAttachment>> {

    @Override
    public ArrayList<GeekFile> convert(List<ServerAttachment> attachments) {
        ArrayList<GeekFile> files = new ArrayList<>();
        if (attachments == null) return files;

        for (ServerAttachment attachment : attachments) {
            int type = attachment.getType() == null ? ServerAttachmentType.IMAGE : attachment.getType();
            GeekFile file = new GeekFile();
            file.setType(type);
            file.setUrl(attachment.getUrl());
            file.setMediaSize(attachment.getMediaSize());
            if (type == ServerAttachmentType.VIDEO) {
                file.setVideoName(attachment.getFileName());
                file.setImageName(attachment.getThumbnail());
            } else if (type == ServerAttachmentType.YOUTUBE) {
                file.setImageName(attachment.getThumbnail());
            } else {
                file.setImageName(attachment.getFileName());
            }
            files.add(file);
        }
        return files;
    }
}
