/*
 * Holds typed references to the four required views of the act_webview_layout resource. Inflating
 * goes through bind, which finds each child by id in field order. bind builds the holder only when
 * all are present and the root is a ConstraintLayout, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * The constructor is private, so bind is the only source of instances and every field is non-null.
 */
public final class ActWebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Typed as android.webkit.WebView; a view of another class under this id makes the lookup in
   * bind throw ClassCastException.
   */
  @NonNull
  public final WebView webView;

  private ActWebviewLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backClick,
      @NonNull TextView titleText, @NonNull ConstraintLayout topLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.titleText = titleText;
    this.topLayout = topLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument leaves root as the layout's top view rather than the parent; the manual
    // addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.act_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up backClick, titleText, topLayout and webView in that order. If titleText and webView
   * were both absent, only titleText would be reported.
   */
  @NonNull
  public static ActWebviewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Requires the layout's top element to be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new ActWebviewLayoutBinding((ConstraintLayout) rootView, backClick, titleText,
          topLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path; id holds the lookup that came back null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
