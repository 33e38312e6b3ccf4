/*
 * Binds the act_clear_mark_layout view tree to typed fields. Both inflate overloads end in bind,
 * which looks up seven ids beneath the root in a fixed order. It either builds the binding from
 * all of them or stops at the first absent one and throws. Each binding holds only references to
 * views already in the tree and keeps no other state.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;
import com.gartadex.ps.view.ScratchView;

/**
 * Holds the views of act_clear_mark_layout that have an id; bind throws naming the first one missing.
 */
public final class ActClearMarkLayoutBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout, so the layout's root element must be a
   * LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final TextView imgSave;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as ScratchView, so the view with this id must be that class or a subclass, otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ScratchView drawBoardView;

  @NonNull
  public final SeekBar strokeBar;

  @NonNull
  public final TextView eraseConfirmClick;

  private ActClearMarkLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick, @NonNull TextView imgSave, @NonNull FrameLayout imageContainer, @NonNull ImageView imageView, @NonNull ScratchView drawBoardView, @NonNull SeekBar strokeBar, @NonNull TextView eraseConfirmClick) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.imgSave = imgSave;
    this.imageContainer = imageContainer;
    this.imageView = imageView;
    this.drawBoardView = drawBoardView;
    this.strokeBar = strokeBar;
    this.eraseConfirmClick = eraseConfirmClick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActClearMarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActClearMarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root itself, which bind needs; a
    // non-null parent only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.act_clear_mark_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActClearMarkLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.imgSave;
      TextView imgSave = ViewBindings.findChildViewById(rootView, id);
      if (imgSave == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.drawBoardView;
      ScratchView drawBoardView = ViewBindings.findChildViewById(rootView, id);
      if (drawBoardView == null) {
        break missingId;
      }

      id = R.id.strokeBar;
      SeekBar strokeBar = ViewBindings.findChildViewById(rootView, id);
      if (strokeBar == null) {
        break missingId;
      }

      id = R.id.eraseConfirmClick;
      TextView eraseConfirmClick = ViewBindings.findChildViewById(rootView, id);
      if (eraseConfirmClick == null) {
        break missingId;
      }

      return new ActClearMarkLayoutBinding((LinearLayout) rootView, backClick, imgSave, imageContainer, imageView, drawBoardView, strokeBar, eraseConfirmClick);
    }
    // id still holds the last id assigned before the break: if backClick and imgSave are found but
    // imageContainer is not, id is R.id.imageContainer and the message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
