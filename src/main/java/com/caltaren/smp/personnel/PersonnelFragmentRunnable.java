/*
 * Runnable that casts its stored Object to PersonnelFragment and calls
 * _lambda$_com_caltaren_smp_personnel_PersonnelFragment_lambda$0 on each run. Constructing it with
 * any other object makes run throw ClassCastException.
 */
package com.caltaren.smp.personnel;

final class PersonnelFragmentRunnable implements Runnable {
   private final Object fragment;

   private final void invoke() {
      ((PersonnelFragment)this.fragment)._lambda$_com_caltaren_smp_personnel_PersonnelFragment_lambda$0();
   }

   public PersonnelFragmentRunnable(Object fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.invoke();
   }
}
