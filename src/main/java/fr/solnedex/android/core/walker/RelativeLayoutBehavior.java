/*
 * CoordinatorLayout behavior that lifts a RelativeLayout child by the visible height of any
 * Snackbar so the child stays above it. The two-argument constructor lets layouts attach it by
 * class name. The child must be a RelativeLayout or the casts throw.
 */
package fr.solnedex.android.core.walker;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativeLayoutBehavior extends CoordinatorLayout.Behavior
{

    public RelativeLayoutBehavior(Context context, AttributeSet attrs) {
		super();
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency)
	{
		return dependsOnSnackbar(parent, (RelativeLayout) child, dependency);
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency)
	{

		return moveWithSnackbar(parent, (RelativeLayout) child, dependency);
	}

	public boolean dependsOnSnackbar(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    public boolean moveWithSnackbar(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        // For a 120 px snackbar fully shown (translation 0) the result is -120, moving the child
        // up 120 px. Halfway in (translation 60) it is -60. From a translation of 120 upward the
        // result is clamped to 0.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }

}
