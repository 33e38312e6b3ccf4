/*
 * Turns the act_edit_mine_layout resource into a typed holder. inflate builds the view tree and
 * hands its root to bind, which looks up nine children by id and checks each is present and of the
 * declared widget type. bind then passes them all to the private constructor, so an instance
 * exists only after every lookup has succeeded. getRoot gives back the outer LinearLayout.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/** Holds the views of act_edit_mine_layout. */
public final class ActEditMineLayoutBinding implements ViewBinding {
  /**
   * Outer view of the tree; bind gets it by casting its argument to LinearLayout, so a layout
   * whose outer element is another class throws ClassCastException before this is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final FrameLayout headClick;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView logoutClick;

  @NonNull
  public final TextView nameSize;

  @NonNull
  public final TextView saveClick;

  @NonNull
  public final TextView signSize;

  @NonNull
  public final EditText signatureEdit;

  @NonNull
  public final EditText usernameEdit;

  private ActEditMineLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick, @NonNull FrameLayout headClick, @NonNull ImageView headImg, @NonNull TextView logoutClick, @NonNull TextView nameSize, @NonNull TextView saveClick, @NonNull TextView signSize, @NonNull EditText signatureEdit, @NonNull EditText usernameEdit) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.headClick = headClick;
    this.headImg = headImg;
    this.logoutClick = logoutClick;
    this.nameSize = nameSize;
    this.saveClick = saveClick;
    this.signSize = signSize;
    this.signatureEdit = signatureEdit;
    this.usernameEdit = usernameEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActEditMineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActEditMineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false here and handled below, so bind always receives this layout's own
    // root; passing parent still lets the inflater build the root's layout params for that
    // container.
    View root = inflater.inflate(R.layout.act_edit_mine_layout, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so a parent is
    // required whenever attaching is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActEditMineLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so breaking out leaves id naming the view not found.
    // The lookup order decides which view is reported when several are missing: with headImg and
    // usernameEdit both absent, the message names headImg, which is checked third rather than
    // ninth.
    missingId: {
      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.headClick;
      FrameLayout headClick = ViewBindings.findChildViewById(rootView, id);
      if (headClick == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.logoutClick;
      TextView logoutClick = ViewBindings.findChildViewById(rootView, id);
      if (logoutClick == null) {
        break missingId;
      }

      id = R.id.nameSize;
      TextView nameSize = ViewBindings.findChildViewById(rootView, id);
      if (nameSize == null) {
        break missingId;
      }

      id = R.id.saveClick;
      TextView saveClick = ViewBindings.findChildViewById(rootView, id);
      if (saveClick == null) {
        break missingId;
      }

      id = R.id.signSize;
      TextView signSize = ViewBindings.findChildViewById(rootView, id);
      if (signSize == null) {
        break missingId;
      }

      id = R.id.signatureEdit;
      EditText signatureEdit = ViewBindings.findChildViewById(rootView, id);
      if (signatureEdit == null) {
        break missingId;
      }

      id = R.id.usernameEdit;
      EditText usernameEdit = ViewBindings.findChildViewById(rootView, id);
      if (usernameEdit == null) {
        break missingId;
      }

      return new ActEditMineLayoutBinding((LinearLayout) rootView, backClick, headClick, headImg, logoutClick, nameSize, saveClick, signSize, signatureEdit, usernameEdit);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // the failure is raised as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
