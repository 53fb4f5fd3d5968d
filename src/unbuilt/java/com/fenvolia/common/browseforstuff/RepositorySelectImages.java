/*
 * In-memory list repository of image items whose createSubject gives the base class a new
 * ImageSubject on each call.
 */
package com.fenvolia.common.browseforstuff;

import images.ImageItem;
import images.ImageSubject;

import com.fenvolia.common.viewmodel.RepositoryBaseListMemory;

public final class RepositorySelectImages extends RepositoryBaseListMemory<ImageItem, ImageSubject> {
    @Override
    protected ImageSubject createSubject() {
        return new ImageSubject();
    }
}
