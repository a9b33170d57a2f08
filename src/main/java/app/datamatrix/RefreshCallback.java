package app.datamatrix;

import app.lansaro.ChangeListener;
import app.lansaro.ColumnWidget;

/**
 * Calls refreshMatrix on the owner whenever a ColumnWidget changes. Every kind, including
 * unknown ones, does the same thing, so kind does not change behaviour.
 */
public final class RefreshCallback implements ChangeListener {

   public final int kind;
   public final DatamatrixConfigFragment owner;
	
	public RefreshCallback(DatamatrixConfigFragment owner, int kind) {
	   this.kind = kind;
	   this.owner = owner;
	}

   @Override public void onChanged(ColumnWidget widget) {
      switch (kind) {
         case 0:
            owner.refreshMatrix();
            return;
         case 1:
            owner.refreshMatrix();
            return;
         case 2:
            owner.refreshMatrix();
            return;
         case 3:
            owner.refreshMatrix();
            return;
         case 4:
            owner.refreshMatrix();
            return;
         case 5:
            owner.refreshMatrix();
            return;
         case 6:
            owner.refreshMatrix();
            return;
         default:
            owner.refreshMatrix();
            return;
      }
   }
}
