/*
 * Copies view references from an AboutActiveActivity layout into its fields and clears them again.
 * inject looks up six ids in the source through the finder, casts each view to its field's type
 * and assigns it; reset nulls those same six fields.
 */
package com.weldanix.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.weldanix.roboto.RobotoTextView;

public class AboutActiveActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent and puts the quoted field name in that failure
   * message; a view of another class fails at the cast. After a normal return, no field is left
   * null.
   */
  public static void inject(ButterKnife.Finder finder, final AboutActiveActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.clipLine, "field 'clipLine'");
    target.clipLine = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textContent, "field 'textContent'");
    target.textContent = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.termHtml, "field 'termHtml'");
    target.termHtml = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.termHtmlLink, "field 'termHtmlLink'");
    target.termHtmlLink = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.webBottomBanner, "field 'webBottomBanner'");
    target.webBottomBanner = (ImageView) view;
  }

  public static void reset(AboutActiveActivity target) {
    target.textTitle = null;
    target.clipLine = null;
    target.textContent = null;
    target.termHtml = null;
    target.termHtmlLink = null;
    target.webBottomBanner = null;
  }
}
