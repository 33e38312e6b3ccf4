/*
 * Wraps the views of act_select_pic_layout in one object, so callers reach the back image, the two
 * TextViews and the two RecyclerViews through typed fields instead of repeated lookups. Both
 * inflate overloads build the view tree and pass its root to bind. bind resolves every id once and
 * hands the results to the private constructor, and the final fields never change after that. A
 * layout lacking any of the five ids fails when bind runs, not when a field is first used.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

public final class ActSelectPicLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final RecyclerView recyclerGallery;

  @NonNull
  public final RecyclerView recyclerSelected;

  private ActSelectPicLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick, @NonNull TextView hintText, @NonNull TextView btnDone, @NonNull RecyclerView recyclerGallery, @NonNull RecyclerView recyclerSelected) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.hintText = hintText;
    this.btnDone = btnDone;
    this.recyclerGallery = recyclerGallery;
    this.recyclerSelected = recyclerSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSelectPicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSelectPicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always given to the inflater as false, so the return value is the layout's
    // own root rather than parent; that is the view bind expects. parent is still passed so the
    // root's layout params are generated from it.
    View root = inflater.inflate(R.layout.act_select_pic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSelectPicLayoutBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after a break, it still holds the id
    // whose lookup came back null.
    int id;
    missingId: {
      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.recyclerGallery;
      RecyclerView recyclerGallery = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGallery == null) {
        break missingId;
      }

      id = R.id.recyclerSelected;
      RecyclerView recyclerSelected = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSelected == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here even when all five children were found.
      return new ActSelectPicLayoutBinding((LinearLayout) rootView, backClick, hintText, btnDone, recyclerGallery, recyclerSelected);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so if only hintText
    // is absent the message ends in id/hintText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
