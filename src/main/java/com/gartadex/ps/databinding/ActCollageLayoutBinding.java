/*
 * Wraps the view tree inflated from act_collage_layout so callers reach its views through typed
 * final fields. Both inflate overloads end in bind. bind finds each required child by id and
 * passes them, with the root cast to LinearLayout, to the private constructor, so every field of a
 * returned binding is set. If any child is absent, bind throws a NullPointerException naming the
 * first missing id.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

public final class ActCollageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final RecyclerView listBg;

  @NonNull
  public final RecyclerView listFrames;

  @NonNull
  public final LinearLayout llBg;

  @NonNull
  public final LinearLayout llBorder;

  @NonNull
  public final LinearLayout llFrame;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final SeekBar seekbarCorner;

  @NonNull
  public final SeekBar seekbarSpace;

  @NonNull
  public final LinearLayout tabBg;

  @NonNull
  public final LinearLayout tabBorder;

  @NonNull
  public final LinearLayout tabLayout;

  /**
   * Performs no checks and relies on bind. Several arguments share a type (LinearLayout, SeekBar,
   * RecyclerView), so their order must match the call in bind or views would be silently mixed up.
   */
  private ActCollageLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnNext,
      @NonNull ImageView imgBackground, @NonNull RecyclerView listBg,
      @NonNull RecyclerView listFrames, @NonNull LinearLayout llBg, @NonNull LinearLayout llBorder,
      @NonNull LinearLayout llFrame, @NonNull RelativeLayout rlContainer,
      @NonNull SeekBar seekbarCorner, @NonNull SeekBar seekbarSpace, @NonNull LinearLayout tabBg,
      @NonNull LinearLayout tabBorder, @NonNull LinearLayout tabLayout) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.imgBackground = imgBackground;
    this.listBg = listBg;
    this.listFrames = listFrames;
    this.llBg = llBg;
    this.llBorder = llBorder;
    this.llFrame = llFrame;
    this.rlContainer = rlContainer;
    this.seekbarCorner = seekbarCorner;
    this.seekbarSpace = seekbarSpace;
    this.tabBg = tabBg;
    this.tabBorder = tabBorder;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCollageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCollageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not the parent, comes back for bind. If
    // attachToParent is true, the parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.act_collage_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCollageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here to the error path. id keeps the value that was last tried,
    // and only full success reaches the return.
    missingId: {
      id = R.id.btn_next;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.img_background;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.list_bg;
      RecyclerView listBg = ViewBindings.findChildViewById(rootView, id);
      if (listBg == null) {
        break missingId;
      }

      id = R.id.list_frames;
      RecyclerView listFrames = ViewBindings.findChildViewById(rootView, id);
      if (listFrames == null) {
        break missingId;
      }

      id = R.id.ll_bg;
      LinearLayout llBg = ViewBindings.findChildViewById(rootView, id);
      if (llBg == null) {
        break missingId;
      }

      id = R.id.ll_border;
      LinearLayout llBorder = ViewBindings.findChildViewById(rootView, id);
      if (llBorder == null) {
        break missingId;
      }

      id = R.id.ll_frame;
      LinearLayout llFrame = ViewBindings.findChildViewById(rootView, id);
      if (llFrame == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.seekbar_corner;
      SeekBar seekbarCorner = ViewBindings.findChildViewById(rootView, id);
      if (seekbarCorner == null) {
        break missingId;
      }

      id = R.id.seekbar_space;
      SeekBar seekbarSpace = ViewBindings.findChildViewById(rootView, id);
      if (seekbarSpace == null) {
        break missingId;
      }

      id = R.id.tab_bg;
      LinearLayout tabBg = ViewBindings.findChildViewById(rootView, id);
      if (tabBg == null) {
        break missingId;
      }

      id = R.id.tab_border;
      LinearLayout tabBorder = ViewBindings.findChildViewById(rootView, id);
      if (tabBorder == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // A layout root that is not a LinearLayout fails here with a ClassCastException after all
      // child lookups passed.
      return new ActCollageLayoutBinding((LinearLayout) rootView, btnNext, imgBackground, listBg,
          listFrames, llBg, llBorder, llFrame, rlContainer, seekbarCorner, seekbarSpace, tabBg,
          tabBorder, tabLayout);
    }
    // The message carries the resource name of the first missing view in lookup order. For
    // example, if both seekbar_corner and tab_layout were absent, only ":id/seekbar_corner" is
    // reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
