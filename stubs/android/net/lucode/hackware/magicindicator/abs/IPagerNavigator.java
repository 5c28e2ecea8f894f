// Stand-in for the MagicIndicator library, which is not served here: only the members this app
// calls.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator hands the pager's events to. */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
