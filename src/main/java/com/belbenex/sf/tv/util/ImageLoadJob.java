/*
 * Carries everything one image load needs. It holds the loader it belongs to, the target view and
 * values copied from an ImageRequest: type, url, width, and size stored as radius. Each variant
 * also carries one extra target: drawables for animation frames, a backImageView, or a
 * progressBar. Which of these is non-null tells the variants apart.
 */
package com.belbenex.sf.tv.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * One image load job. Each constructor fills a different target: animation frames, a back image
 * view, or a progress bar.
 */
public final class ImageLoadJob
{
  ImageView backImageView;
  float width;
  Drawable[] drawables;
  int frame;
  int animationIndex;
  /**
   * The only final field; every other field is package-private and can still be reassigned after
   * construction.
   */
  final ImageLoader loader;
  ImageView imageView;
  ProgressBar progressBar;
  float radius;
  int type;
  String url;

  /**
   * Frame variant. Only this constructor sets drawables, frame and animationIndex; the other two leave
   * them null and zero.
   */
  public ImageLoadJob(ImageLoader loader, ImageView imageView, ImageRequest request, Drawable[] drawables, int frame, int animationIndex)
  {
    this.loader = loader;
    this.imageView = imageView;
    this.drawables = drawables;
    this.type = request.type;
    this.url = request.url;
    this.width = request.width;
    this.progressBar = null;
    // Filled from request.size; the request has no field of this name.
    this.radius = request.size;
    this.frame = frame;
    this.animationIndex = animationIndex;
  }

  /**
   * request is dereferenced in every constructor, so it must not be null.
   */
  public ImageLoadJob(ImageLoader loader, ImageView imageView, ImageRequest request, ImageView backImageView)
  {
    this.loader = loader;
    this.imageView = imageView;
    this.backImageView = backImageView;
    this.type = request.type;
    this.url = request.url;
    this.width = request.width;
    this.progressBar = null;
    this.radius = request.size;
  }

  public ImageLoadJob(ImageLoader loader, ImageView imageView, ImageRequest request, ProgressBar progressBar)
  {
    this.loader = loader;
    this.imageView = imageView;
    this.type = request.type;
    this.url = request.url;
    this.width = request.width;
    // Only this variant carries a progress bar; the other two leave it null.
    this.progressBar = progressBar;
    this.radius = request.size;
  }
}
