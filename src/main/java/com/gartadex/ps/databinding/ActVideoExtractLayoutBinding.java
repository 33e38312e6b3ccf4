/*
 * Binds the four views of act_video_extract_layout, the ImageView backClick, the TextViews
 * extractClick and pasteClick and the EditText urlEdit, under a LinearLayout root. inflate creates
 * the tree and passes it to bind, which must find all four ids or throw a NullPointerException
 * naming the missing one.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

public final class ActVideoExtractLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final TextView extractClick;

  @NonNull
  public final TextView pasteClick;

  /**
   * The only text input; as with the other fields, bind guarantees it is present once a binding
   * exists.
   */
  @NonNull
  public final EditText urlEdit;

  /**
   * Stores views that bind has already null-checked.
   */
  private ActVideoExtractLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick,
      @NonNull TextView extractClick, @NonNull TextView pasteClick, @NonNull EditText urlEdit) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.extractClick = extractClick;
    this.pasteClick = pasteClick;
    this.urlEdit = urlEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActVideoExtractLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActVideoExtractLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root itself; attachToParent true then adds
    // it through addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.act_video_extract_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActVideoExtractLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go backClick, extractClick, pasteClick, urlEdit; if extractClick is missing, id
      // stays R.id.extractClick and the error names it.
      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.extractClick;
      TextView extractClick = ViewBindings.findChildViewById(rootView, id);
      if (extractClick == null) {
        break missingId;
      }

      id = R.id.pasteClick;
      TextView pasteClick = ViewBindings.findChildViewById(rootView, id);
      if (pasteClick == null) {
        break missingId;
      }

      id = R.id.urlEdit;
      EditText urlEdit = ViewBindings.findChildViewById(rootView, id);
      if (urlEdit == null) {
        break missingId;
      }

      // Throws ClassCastException instead if the root is not a LinearLayout.
      return new ActVideoExtractLayoutBinding((LinearLayout) rootView, backClick, extractClick,
          pasteClick, urlEdit);
    }
    // Runs only after a break, when id holds the unresolved view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
