/*
 * Declares a boolean-returning activity-result handler and an enum mapping the three picture
 * request kinds to codes 0, 1 and 2.
 */
package com.app.activity.iview;

import android.content.Intent;

public interface IActivityResult {
  public boolean onActivityResult(int requestCode, int resultCode, Intent data);
  public enum EActivityResult {
    AR_TAKE_PIC(0), AR_CLIP_PIC(1), AR_SELECT_PIC(2);
    private int value = 0;

    private EActivityResult(int value) {
      this.value = value;
    }
    public int getValue() {
      return value;
    }
  }
}
