/*
 * Part of the replacement for the android-wheel widget: told when a wheel starts and stops scrolling.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
