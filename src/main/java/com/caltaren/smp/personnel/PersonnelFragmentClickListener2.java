/*
 * Click listener that stores a fragment and an Intent as plain Objects. On each click it casts
 * them back and calls the fragment's
 * _lambda$_com_caltaren_smp_personnel_PersonnelFragment_lambda$2 with the Intent and the clicked
 * view. Any other argument types make the click throw ClassCastException.
 */
package com.caltaren.smp.personnel;

import android.content.Intent;
import android.view.View;

final class PersonnelFragmentClickListener2 implements View.OnClickListener {
   private final Object fragment;
   private final Object intent;

   private final void invoke(View view) {
      ((PersonnelFragment)this.fragment)._lambda$_com_caltaren_smp_personnel_PersonnelFragment_lambda$2((Intent)this.intent, view);
   }

   public PersonnelFragmentClickListener2(Object fragment, Object intent) {
      this.fragment = fragment;
      this.intent = intent;
   }

   @Override
   public final void onClick(View view) {
      this.invoke(view);
   }
}
