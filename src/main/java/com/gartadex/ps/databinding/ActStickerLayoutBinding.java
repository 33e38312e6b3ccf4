/*
 * Collects the twelve id-bearing views of act_sticker_layout into final public fields, so calling
 * code reads them without findViewById. These are eight ImageViews, a FrameLayout, a SeekBar, a
 * LinearLayout and an ImageButton. The two inflate overloads create the tree and pass its root to
 * bind, and bind may also be called on a root inflated elsewhere. The constructor is reached only
 * when all twelve lookups succeed, so a partly bound object never exists.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * Holds the views of act_sticker_layout. Every field is non-null once bind returns.
 */
public final class ActStickerLayoutBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, which returns it typed as LinearLayout
   * rather than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addClick;

  @NonNull
  public final FrameLayout allImageLayout;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final SeekBar brushSizeSeekBar;

  @NonNull
  public final ImageView canClick;

  @NonNull
  public final ImageView confirmClick;

  @NonNull
  public final LinearLayout drawingBottomSheet;

  @NonNull
  public final ImageButton eraseButton;

  @NonNull
  public final ImageView imgSave;

  @NonNull
  public final ImageView moreColorsButton;

  @NonNull
  public final ImageView paintClick;

  private ActStickerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView addClick,
      @NonNull FrameLayout allImageLayout, @NonNull ImageView backClick,
      @NonNull ImageView backgroundImage, @NonNull SeekBar brushSizeSeekBar,
      @NonNull ImageView canClick, @NonNull ImageView confirmClick,
      @NonNull LinearLayout drawingBottomSheet, @NonNull ImageButton eraseButton,
      @NonNull ImageView imgSave, @NonNull ImageView moreColorsButton,
      @NonNull ImageView paintClick) {
    this.rootView = rootView;
    this.addClick = addClick;
    this.allImageLayout = allImageLayout;
    this.backClick = backClick;
    this.backgroundImage = backgroundImage;
    this.brushSizeSeekBar = brushSizeSeekBar;
    this.canClick = canClick;
    this.confirmClick = confirmClick;
    this.drawingBottomSheet = drawingBottomSheet;
    this.eraseButton = eraseButton;
    this.imgSave = imgSave;
    this.moreColorsButton = moreColorsButton;
    this.paintClick = paintClick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_* attributes are not turned into layout
    // params until the root is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, because a true flag would make it return parent
    // instead of the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.act_sticker_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActStickerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.addClick;
      ImageView addClick = ViewBindings.findChildViewById(rootView, id);
      if (addClick == null) {
        break missingId;
      }

      id = R.id.allImageLayout;
      // findChildViewById takes its return type from the variable, so a view with this id but of
      // another class fails with ClassCastException here instead of being reported as missing.
      FrameLayout allImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (allImageLayout == null) {
        break missingId;
      }

      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.brushSizeSeekBar;
      SeekBar brushSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (brushSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.canClick;
      ImageView canClick = ViewBindings.findChildViewById(rootView, id);
      if (canClick == null) {
        break missingId;
      }

      id = R.id.confirmClick;
      ImageView confirmClick = ViewBindings.findChildViewById(rootView, id);
      if (confirmClick == null) {
        break missingId;
      }

      id = R.id.drawingBottomSheet;
      LinearLayout drawingBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (drawingBottomSheet == null) {
        break missingId;
      }

      id = R.id.eraseButton;
      ImageButton eraseButton = ViewBindings.findChildViewById(rootView, id);
      if (eraseButton == null) {
        break missingId;
      }

      id = R.id.imgSave;
      ImageView imgSave = ViewBindings.findChildViewById(rootView, id);
      if (imgSave == null) {
        break missingId;
      }

      id = R.id.moreColorsButton;
      ImageView moreColorsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreColorsButton == null) {
        break missingId;
      }

      id = R.id.paintClick;
      ImageView paintClick = ViewBindings.findChildViewById(rootView, id);
      if (paintClick == null) {
        break missingId;
      }

      // The root cast means the layout's top element must be a LinearLayout. The argument order
      // must match the constructor's parameters exactly, since several of them share the ImageView
      // type and a swap would still compile.
      return new ActStickerLayoutBinding((LinearLayout) rootView, addClick, allImageLayout,
          backClick, backgroundImage, brushSizeSeekBar, canClick, confirmClick, drawingBottomSheet,
          eraseButton, imgSave, moreColorsButton, paintClick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces as a NullPointerException whose message carries the full resource
    // name, for example one ending in id/paintClick when only the last lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
