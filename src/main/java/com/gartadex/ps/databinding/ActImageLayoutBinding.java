/*
 * Connects act_image_layout to code. inflate creates the tree and hands the root to bind, which
 * looks up eight children by id and builds the holder through the private constructor. One of the
 * eight is a ZoomView from this app's view package. The lookup order follows the field
 * declarations, so when several views are absent the error names whichever comes first in that
 * sequence.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;
import com.gartadex.ps.view.ZoomView;

/**
 * Holds the views of act_image_layout that have an id; bind throws naming the first one missing.
 */
public final class ActImageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeClick;

  @NonNull
  public final TextView homeClick;

  /**
   * Typed as ZoomView, so bind casts to that class; a plain ImageView under zoomImageView would
   * throw ClassCastException.
   */
  @NonNull
  public final ZoomView zoomImageView;

  @NonNull
  public final TextView wxClick;

  @NonNull
  public final TextView pyqClick;

  @NonNull
  public final TextView wbClick;

  @NonNull
  public final TextView qqClick;

  @NonNull
  public final TextView repeatClick;

  /**
   * Called only by bind. Argument order must match these parameters, and six of them are
   * TextViews, so a mix-up would compile silently.
   */
  private ActImageLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeClick, @NonNull TextView homeClick, @NonNull ZoomView zoomImageView, @NonNull TextView wxClick, @NonNull TextView pyqClick, @NonNull TextView wbClick, @NonNull TextView qqClick, @NonNull TextView repeatClick) {
    this.rootView = rootView;
    this.closeClick = closeClick;
    this.homeClick = homeClick;
    this.zoomImageView = zoomImageView;
    this.wxClick = wxClick;
    this.pyqClick = pyqClick;
    this.wbClick = wbClick;
    this.qqClick = qqClick;
    this.repeatClick = repeatClick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller installs getRoot wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_image_layout, parent, false);
    // The view is attached here rather than by the inflater, which always returns this layout's
    // root to bind; parent must be non-null when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it pointing at the failed view. For
    // example, with wxClick and qqClick both missing, wxClick is reported, since it is checked
    // fourth and qqClick seventh.
    missingId: {
      id = R.id.closeClick;
      ImageView closeClick = ViewBindings.findChildViewById(rootView, id);
      if (closeClick == null) {
        break missingId;
      }

      id = R.id.homeClick;
      TextView homeClick = ViewBindings.findChildViewById(rootView, id);
      if (homeClick == null) {
        break missingId;
      }

      id = R.id.zoomImageView;
      ZoomView zoomImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoomImageView == null) {
        break missingId;
      }

      id = R.id.wxClick;
      TextView wxClick = ViewBindings.findChildViewById(rootView, id);
      if (wxClick == null) {
        break missingId;
      }

      id = R.id.pyqClick;
      TextView pyqClick = ViewBindings.findChildViewById(rootView, id);
      if (pyqClick == null) {
        break missingId;
      }

      id = R.id.wbClick;
      TextView wbClick = ViewBindings.findChildViewById(rootView, id);
      if (wbClick == null) {
        break missingId;
      }

      id = R.id.qqClick;
      TextView qqClick = ViewBindings.findChildViewById(rootView, id);
      if (qqClick == null) {
        break missingId;
      }

      id = R.id.repeatClick;
      TextView repeatClick = ViewBindings.findChildViewById(rootView, id);
      if (repeatClick == null) {
        break missingId;
      }

      // The cast requires the outer element of act_image_layout to be a LinearLayout.
      return new ActImageLayoutBinding((LinearLayout) rootView, closeClick, homeClick, zoomImageView, wxClick, pyqClick, wbClick, qqClick, repeatClick);
    }
    // getResourceName expands the id to package:type/entry for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
