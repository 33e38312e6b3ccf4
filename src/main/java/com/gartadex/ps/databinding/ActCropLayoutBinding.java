/*
 * Binds act_crop_layout to eighteen typed view fields and its LinearLayout root, including a
 * CropImageView from the simplecropview library. Inflation always hands the layout root to bind,
 * which searches beneath it for each id in field order. It either builds the binding or throws at
 * the first absent id, so callers never see a partial binding. Each call builds a fresh object
 * over the views already in the tree; the class keeps no other state.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

import com.isseiaoki.simplecropview.CropImageView;

/**
 * Holds the views of act_crop_layout. Every field is non-null once bind returns.
 */
public final class ActCropLayoutBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; getRoot returns it, so the layout's root
   * element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cropCancel;

  @NonNull
  public final ImageView cropConfirm;

  /**
   * Typed as the simplecropview CropImageView, so that library must be on the classpath and the
   * view with this id must be that class or a subclass.
   */
  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ImageView cropRotateLeft;

  @NonNull
  public final ImageView cropRotateRight;

  @NonNull
  public final ImageView flipHorizontal;

  @NonNull
  public final ImageView flipVertical;

  /**
   * frameLayout and imageFrame share the FrameLayout type and differ only by id, so mixing them up
   * would still compile.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final ImageView imgMain;

  @NonNull
  public final ImageView imgReset;

  /**
   * Only the RecyclerView reference is bound; no adapter or layout manager is set here, so the
   * holder of the binding supplies both before any items show.
   */
  @NonNull
  public final RecyclerView listResize;

  @NonNull
  public final LinearLayout llRotate;

  @NonNull
  public final ImageView overlayLight;

  @NonNull
  public final ImageView overlayTexture;

  @NonNull
  public final ImageView overlayWeather;

  @NonNull
  public final TextView txtResize;

  @NonNull
  public final TextView txtRotate;

  /**
   * Arguments are positional and must match the order used in bind; eleven of them are ImageViews,
   * so swapping two still compiles but binds the wrong view to a field.
   */
  private ActCropLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView cropCancel,
      @NonNull ImageView cropConfirm, @NonNull CropImageView cropImageView,
      @NonNull ImageView cropRotateLeft, @NonNull ImageView cropRotateRight,
      @NonNull ImageView flipHorizontal, @NonNull ImageView flipVertical,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout imageFrame, @NonNull ImageView imgMain,
      @NonNull ImageView imgReset, @NonNull RecyclerView listResize, @NonNull LinearLayout llRotate,
      @NonNull ImageView overlayLight, @NonNull ImageView overlayTexture,
      @NonNull ImageView overlayWeather, @NonNull TextView txtResize, @NonNull TextView txtRotate) {
    this.rootView = rootView;
    this.cropCancel = cropCancel;
    this.cropConfirm = cropConfirm;
    this.cropImageView = cropImageView;
    this.cropRotateLeft = cropRotateLeft;
    this.cropRotateRight = cropRotateRight;
    this.flipHorizontal = flipHorizontal;
    this.flipVertical = flipVertical;
    this.frameLayout = frameLayout;
    this.imageFrame = imageFrame;
    this.imgMain = imgMain;
    this.imgReset = imgReset;
    this.listResize = listResize;
    this.llRotate = llRotate;
    this.overlayLight = overlayLight;
    this.overlayTexture = overlayTexture;
    this.overlayWeather = overlayWeather;
    this.txtResize = txtResize;
    this.txtRotate = txtRotate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCropLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without parent LayoutParams and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCropLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root that bind needs; a non-null parent
    // only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.act_crop_layout, parent, false);
    if (attachToParent) {
      // Precondition: parent is non-null whenever attachToParent is true, since addView is called
      // on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCropLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.cropCancel;
      // findChildViewById looks only below rootView, never at rootView itself. It yields null when
      // rootView is not a ViewGroup, in which case this first lookup breaks out at once.
      ImageView cropCancel = ViewBindings.findChildViewById(rootView, id);
      if (cropCancel == null) {
        break missingId;
      }

      id = R.id.cropConfirm;
      ImageView cropConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cropConfirm == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.cropRotateLeft;
      ImageView cropRotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (cropRotateLeft == null) {
        break missingId;
      }

      id = R.id.cropRotateRight;
      ImageView cropRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (cropRotateRight == null) {
        break missingId;
      }

      id = R.id.flipHorizontal;
      ImageView flipHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (flipHorizontal == null) {
        break missingId;
      }

      id = R.id.flipVertical;
      ImageView flipVertical = ViewBindings.findChildViewById(rootView, id);
      if (flipVertical == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imageFrame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.imgMain;
      ImageView imgMain = ViewBindings.findChildViewById(rootView, id);
      if (imgMain == null) {
        break missingId;
      }

      id = R.id.imgReset;
      ImageView imgReset = ViewBindings.findChildViewById(rootView, id);
      if (imgReset == null) {
        break missingId;
      }

      id = R.id.listResize;
      RecyclerView listResize = ViewBindings.findChildViewById(rootView, id);
      if (listResize == null) {
        break missingId;
      }

      id = R.id.llRotate;
      LinearLayout llRotate = ViewBindings.findChildViewById(rootView, id);
      if (llRotate == null) {
        break missingId;
      }

      id = R.id.overlayLight;
      ImageView overlayLight = ViewBindings.findChildViewById(rootView, id);
      if (overlayLight == null) {
        break missingId;
      }

      id = R.id.overlayTexture;
      ImageView overlayTexture = ViewBindings.findChildViewById(rootView, id);
      if (overlayTexture == null) {
        break missingId;
      }

      id = R.id.overlayWeather;
      ImageView overlayWeather = ViewBindings.findChildViewById(rootView, id);
      if (overlayWeather == null) {
        break missingId;
      }

      id = R.id.txtResize;
      TextView txtResize = ViewBindings.findChildViewById(rootView, id);
      if (txtResize == null) {
        break missingId;
      }

      id = R.id.txtRotate;
      TextView txtRotate = ViewBindings.findChildViewById(rootView, id);
      if (txtRotate == null) {
        break missingId;
      }

      // All eighteen lookups succeeded; the cast throws ClassCastException if rootView is not a
      // LinearLayout.
      return new ActCropLayoutBinding((LinearLayout) rootView, cropCancel, cropConfirm,
          cropImageView, cropRotateLeft, cropRotateRight, flipHorizontal, flipVertical, frameLayout,
          imageFrame, imgMain, imgReset, listResize, llRotate, overlayLight, overlayTexture,
          overlayWeather, txtResize, txtRotate);
    }
    // Example: with cropCancel through listResize found but llRotate absent, id is R.id.llRotate
    // and the five later ids are never searched. getResourceName turns the id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
