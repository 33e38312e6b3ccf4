/*
 * Binds act_register_layout: a FrameLayout root with four EditTexts, a CheckBox, a CardView, an
 * ImageView and four TextViews, each exposed as a final field. Callers go through either inflate
 * overload or call bind on an existing tree. bind checks the eleven ids in alphabetical order and
 * only then calls the private constructor.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/** Holds the views of act_register_layout. */
public final class ActRegisterLayoutBinding implements ViewBinding {
  /**
   * FrameLayout root returned by getRoot. The cast in bind requires the passed view to be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText affPassWord;

  @NonNull
  public final TextView agreementClick;

  @NonNull
  public final ImageView backClick;

  /**
   * CardView comes from the androidx cardview library, so that dependency must be present for this
   * class to load.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final TextView getCodeClick;

  @NonNull
  public final EditText passWord;

  @NonNull
  public final TextView policyClick;

  @NonNull
  public final TextView registerClick;

  @NonNull
  public final EditText userName;

  /**
   * Only bind calls this, after every lookup returned a view, so the NonNull annotations hold for
   * every field.
   */
  private ActRegisterLayoutBinding(@NonNull FrameLayout rootView, @NonNull EditText affPassWord, @NonNull TextView agreementClick, @NonNull ImageView backClick, @NonNull CardView cardView, @NonNull CheckBox check, @NonNull EditText codeEdit, @NonNull TextView getCodeClick, @NonNull EditText passWord, @NonNull TextView policyClick, @NonNull TextView registerClick, @NonNull EditText userName) {
    this.rootView = rootView;
    this.affPassWord = affPassWord;
    this.agreementClick = agreementClick;
    this.backClick = backClick;
    this.cardView = cardView;
    this.check = check;
    this.codeEdit = codeEdit;
    this.getCodeClick = getCodeClick;
    this.passWord = passWord;
    this.policyClick = policyClick;
    this.registerClick = registerClick;
    this.userName = userName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, which leaves the caller to decide
    // where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params only. addView below attaches it and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.act_register_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActRegisterLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it still identifies the lookup that
    // returned null.
    int id;
    missingId: {
      id = R.id.affPassWord;
      EditText affPassWord = ViewBindings.findChildViewById(rootView, id);
      if (affPassWord == null) {
        break missingId;
      }

      id = R.id.agreementClick;
      TextView agreementClick = ViewBindings.findChildViewById(rootView, id);
      if (agreementClick == null) {
        break missingId;
      }

      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.cardView;
      // An id resolving to something other than a CardView throws ClassCastException here,
      // skipping the missing-view path.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.codeEdit;
      EditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.getCodeClick;
      TextView getCodeClick = ViewBindings.findChildViewById(rootView, id);
      if (getCodeClick == null) {
        break missingId;
      }

      id = R.id.passWord;
      EditText passWord = ViewBindings.findChildViewById(rootView, id);
      if (passWord == null) {
        break missingId;
      }

      id = R.id.policyClick;
      TextView policyClick = ViewBindings.findChildViewById(rootView, id);
      if (policyClick == null) {
        break missingId;
      }

      id = R.id.registerClick;
      TextView registerClick = ViewBindings.findChildViewById(rootView, id);
      if (registerClick == null) {
        break missingId;
      }

      id = R.id.userName;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      // Last check. Reaching the constructor means all eleven views were found beneath the root.
      if (userName == null) {
        break missingId;
      }

      return new ActRegisterLayoutBinding((FrameLayout) rootView, affPassWord, agreementClick, backClick, cardView, check, codeEdit, getCodeClick, passWord, policyClick, registerClick, userName);
    }
    // For example, if only codeEdit is absent, the first five lookups pass, the sixth breaks, and
    // the message ends with id/codeEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
