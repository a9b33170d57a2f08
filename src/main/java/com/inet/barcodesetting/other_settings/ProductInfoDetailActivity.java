/*
 * Shows a portrait screen with a two-column grid of entries for one category chosen by the caller.
 * onCreate reads an integer position and a title string from the launching intent. It then picks
 * one of two hard-coded catalogues by checking whether the device's first locale tag is exactly
 * ko-KR, and appends the entries of the matching case to a DetailAdapter one at a time. Only after
 * the list is filled is the adapter attached to the RecyclerView, and a DetailClickContext built
 * on the same adapter instance is installed as its click listener. The two catalogues hold the
 * same eight cases with the same entry counts and order, and differ only in a few labels and one
 * link. Presses on the action bar's up button go through the back action.
 */
package com.inet.barcodesetting.other_settings;

import adapters.DetailAdapter;
import detail.DetailItem;

import util.DetailClickContext;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.inet.barcodesetting.R;

import host.AppContext;

/**
 * Activity whose state is the three public fields written during onCreate. After onCreate returns,
 * nothing else in this class reads them again. Much of its behaviour, including the action bar
 * returned by getSupportActionBar and what onBackPressed ends up doing, is inherited through
 * AppContext. This class only adds the list-building sequence and the up-button handling on top of
 * it.
 */
public class ProductInfoDetailActivity extends AppContext {

    /**
     * Category index copied from the intent extra of the same name and used as the switch key in
     * onCreate. Values 0 to 7 each fill the grid with one category. Any other value, negative ones
     * included, reaches the default branch and leaves the grid empty. When the extra is missing
     * the value is 0, so the first category is shown rather than nothing.
     */
    public int position;
    /**
     * Action bar title copied from the intent's title extra. getStringExtra returns null when no
     * such extra was put. That null is stored here and handed to setTitle unchanged, with no
     * fallback text substituted.
     */
    public String title;
    /**
     * Looked up in activity_base_recycler_view, so it is valid only after setContentView has run.
     */
    public RecyclerView recyclerView;

    /**
     * Builds the whole screen in one pass, in this order: layout, orientation lock, action bar,
     * extras, list contents, layout manager, adapter and click listener. The method is final, so a
     * subclass cannot reorder or skip these steps. Nothing is read back from savedInstanceState
     * beyond what the superclass call does. Each creation rebuilds the list from the intent and
     * the current locale alone, so two runs with the same inputs produce the same grid.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass call has to come first. Android requires every onCreate override to reach
        // Activity.onCreate, and throws SuperNotCalledException otherwise. The inherited setup
        // this call performs also has to be in place before the layout and the action bar are used
        // below.
        super.onCreate(savedInstanceState);
        // Inflates the layout that must contain a RecyclerView with the id recyclerView.
        // findViewById further down returns null if it runs before this line or if the layout
        // lacks that id.
        setContentView(R.layout.activity_base_recycler_view);

        // Locks the screen to portrait. If the activity starts while the device is held in
        // landscape, Android may destroy and recreate it to apply the lock, and onCreate then runs
        // again on a new instance. That second run rebuilds the same list from the same intent, so
        // nothing is lost.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //back버튼 보이게 하는 과정
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent is the only caller-supplied input. A caller must put an int extra
        // under the key position and a String extra under the key title to get a specific category
        // and heading.
        Intent intent = getIntent();
        // getIntExtra falls back to 0 when the extra is absent. It also returns the default when
        // the value was stored under another type, such as a String or a long. In either case the
        // first category appears instead of an error, so a caller that passes the index with the
        // wrong type silently gets case 0.
        position = intent.getIntExtra("position", 0);
        // Extra keys are matched exactly and case-sensitively. An extra put under Title or TITLE
        // is not found here, and title stays null.
        title = intent.getStringExtra("title");
        // Like the call that enables the up button, this dereferences getSupportActionBar without
        // a null check. Both calls therefore rely on the activity's theme supplying an action bar;
        // without one they throw a NullPointerException before any list is built.
        getSupportActionBar().setTitle(title);

        // The view is kept in the public field so it stays reachable after onCreate. If the lookup
        // returns null because of the wrong layout or id, the failure surfaces as a
        // NullPointerException on the next line.
        recyclerView = findViewById(R.id.recyclerView);
        // Tells the RecyclerView that its own size does not depend on how many items the adapter
        // holds, which lets it skip a full relayout when items change. This class adds every item
        // before attaching the adapter and never changes the list afterwards.
        recyclerView.setHasFixedSize(true);

        // A vertical linear manager is created and installed first. It stays in effect only until
        // the grid manager further down replaces it. No items are present while it is installed,
        // because the adapter is attached after the switch.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts empty here and is filled by the switch below before the RecyclerView
        // ever sees it. If no case matches, it is attached with no entries at all. The constructor
        // argument is passed through unchanged, and what it controls is decided inside
        // DetailAdapter.
        DetailAdapter detailAdapter = new DetailAdapter(2);

        // Reads the first entry of the device's locale list, which is the user's top preferred
        // language, and renders it as a language tag such as en-US or ko-KR.
        // Configuration.getLocales exists only from API level 24, so this line sets that as the
        // minimum level for the screen.
        String language = getResources().getConfiguration().getLocales().get(0).toLanguageTag();

        // Uses an exact, case-sensitive string match, so only the tag ko-KR selects the second
        // catalogue. Tags such as en-US, plain ko without a region, or ko-KP all fail the match;
        // the negation makes them true, and they get this first catalogue. A Korean tag carrying
        // extra subtags, such as a script or a Unicode extension, also differs from ko-KR and
        // lands here.
        if(!language.equals("ko-KR")){
            // Each case only appends entries and then breaks, and none falls through into the
            // next. The adapter therefore ends up holding a single category's entries, in the
            // order of the add calls written under that case.
            switch (position) {
                // First category, eighteen entries, identical entry for entry to case 0 of the
                // second catalogue. Any edit here needs the same edit there, or the two languages
                // will show different lists.
                case 0:
                    // Every DetailItem here gets four arguments in the same order: an image
                    // resource id, a label, a first link string and a second link string. The
                    // strings are passed as literals and are not checked or parsed in this class.
                    // A malformed link shows up only when DetailItem or the click handler uses it.
                    // In this case the first links come from two different sites, and nothing here
                    // treats the two kinds differently.
                    detailAdapter.add(new DetailItem(R.drawable.tc15, "TC15", "https://blog.example/posts/222808367052",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc15.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc23_27, "TC22/TC27", "https://blog.example/posts/223404577311",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc22.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc53_58, "TC53/TC58", "https://blog.example/posts/222807548526",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc53.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc53e_58e, "TC53e/TC58e", "https://blog.example/posts/223841590075",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc53e.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc78_73, "TC73/TC78", "https://www.zebra.com/TC73",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc73.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mc2200_25, "MC2200/MC2700", "https://blog.example/posts/222308489372",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/mc2200.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mc3400_45, "MC3400/MC3450", "https://blog.example/posts/223842440162",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/mc3400.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mc9400_50, "MC9400/MC9450", "https://blog.example/posts/223405513583",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/mc9400.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc83_8300, "TC8300", "https://www.zebra.com/TC8300",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc8300.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_rs2100, "RS2100", "https://blog.example/posts/223404404687",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/wearable-computers/rs2100.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_rs5100, "RS5100", "https://blog.example/posts/222987031191",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/wearable-computers/rs5100.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_rs6100, "RS6100", "https://blog.example/posts/222987090176",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/wearable-computers/rs6100.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_tc21_26, "TC21/TC26", "https://www.zebra.com/TC21",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc21.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ec50_55, "EC50/EC55", "https://blog.example/posts/222286790150",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/ec50-ec55.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc52x_52ax, "TC52x/TC52ax", "https://blog.example/posts/222576411284",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc52x.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc72_77, "TC72/TC77", "https://www.zebra.com/TC72",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc72.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mcse3300x, "MC33XX Series", "https://blog.example/posts/222576443637",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/mc3300x.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mc93_9300, "MC9300", "https://www.zebra.com/MC9300",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/mc9300.html"));
                    break;
                // Second category, twenty-one entries. Eight labels end in the English word
                // Series. The matching case in the second catalogue writes the Korean word for it
                // on those same eight entries, and otherwise the two lists agree in image, label
                // and both links.
                case 1:
                    // This entry and the next pass the same first link string, while their images,
                    // labels and second links differ.
                    detailAdapter.add(new DetailItem(R.drawable.zt610, "ZT610", "https://www.zebra.com/ZT600",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt610.html#manuals"));
                    detailAdapter.add(new DetailItem(R.drawable.zt620, "ZT620", "https://www.zebra.com/ZT600",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt620.html#manuals"));
                    detailAdapter.add(new DetailItem(R.drawable.zt510, "ZT510", "https://www.zebra.com/ZT510",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt510.html#manuals"));
                    detailAdapter.add(new DetailItem(R.drawable.zt411, "ZT411/ZT421", "https://www.zebra.com/ZT400",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt411.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zt231, "ZT231", "https://www.zebra.com/ZT231",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt231.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zt111, "ZT111", "https://www.zebra.com/ZT111",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt111.html"));
                    detailAdapter.add(new DetailItem(R.drawable.xi430, "220Xi4", "https://www.zebra.com/kr/ko/products/printers/industrial/xi-series.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/220xi4.html#manuals"));
                    detailAdapter.add(new DetailItem(R.drawable.ze500, "ZE500 Series", "https://www.zebra.com/us/en/products/printers/print-engines/ze500.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/print-engine/ze511.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd621, "ZD621 Series", "https://www.zebra.com/us/en/products/printers/desktop/zd600-series/zd621.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/zd621.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd611, "ZD611 Series", "https://www.zebra.com/us/en/products/printers/desktop/zd600-series/zd611.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/zd611.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd510_hc, "ZD510-HC", "https://www.zebra.com/ZD510-HC",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/zd510-hc.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd421, "ZD421 Series", "https://www.zebra.com/us/en/products/printers/desktop/zd400-series/zd421.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/zd421.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd411, "ZD411 Series", "https://www.zebra.com/us/en/products/printers/desktop/zd400-series/zd411.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/zd411.html"));
                    // This entry and the next share their first link string but differ in image,
                    // label and second link.
                    detailAdapter.add(new DetailItem(R.drawable.zd220t, "ZD220t", "https://www.zebra.com/us/en/products/printers/desktop/zd200-series.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/ZD200t.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd220d, "ZD220d", "https://www.zebra.com/us/en/products/printers/desktop/zd200-series.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/ZD200d.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zq630, "ZQ600 Series", "https://www.zebra.com/ZQ600",
                            "https://www.zebra.com/us/en/support-downloads/printers/mobile/zq600-plus.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zq510, "ZQ500 Series", "https://www.zebra.com/ZQ500",
                            "https://www.zebra.com/us/en/support-downloads/printers/mobile/zq521.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zq310, "ZQ300 Series", "https://www.zebra.com/ZQ300",
                            "https://www.zebra.com/us/en/support-downloads/printers/mobile/zq320.html"));
                    // Reuses both the image resource and the first link string of the fourth entry
                    // in this case. On screen, only the label and the second link tell the two
                    // entries apart.
                    detailAdapter.add(new DetailItem(R.drawable.zt411, "ZT410", "https://www.zebra.com/ZT400",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt410.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd500r, "ZD500R RFID", "https://www.zebra.com/ZD500R",
                            "https://www.zebra.com/us/en/support-downloads/printers/passive-rfid/zd500r.html#downloadlistitem_48b"));
                    detailAdapter.add(new DetailItem(R.drawable.gt800, "GT800", "https://www.zebra.com/GT800",
                            "https://www.zebra.com/gt800#downloadlistitem_48b"));
                    break;
                // Third category, nineteen entries. Seven labels carry the English Series suffix
                // that the second catalogue replaces with its Korean form; the other twelve
                // entries match the second catalogue exactly.
                case 2:
                    detailAdapter.add(new DetailItem(R.drawable.ds36x8, "DS3600 Series", "https://www.zebra.com/Ultra-Rugged",
                            "https://www.zebra.com/us/en/support-downloads/scanners/ultra-rugged-scanners/ds3608-sr-ds3678-sr.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds81xx, "DS8100 Series", "https://www.zebra.com/DS8100",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds8100-series.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds4600, "DS4600 Series", "https://www.zebra.com/DS4600",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds4600-series.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds2200, "DS2200 Series", "https://www.zebra.com/DS2200",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds2200-series.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_li2208, "LI2208", "https://www.zebra.com/LI2208",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/li2208.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_ls2208, "LS2208", "https://www.zebra.com/LS2208",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ls2208.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_li4278, "LI4278", "https://www.zebra.com/LI4278",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/li4278.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds55, "DS55", "https://www.zebra.com/ds55-series",
                            "https://www.zebra.com/us/en/support-downloads/scanners/fixed-mount-scanners/ds55-series.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds9908, "DS9908", "https://www.zebra.com/DS9908",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds9908.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds9308, "DS9308", "https://blog.example/posts/222247826279",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds9308.html"));
                    detailAdapter.add(new DetailItem(R.drawable.sp72, "SP72 Series", "https://www.zebra.com/SP72",
                            "https://www.zebra.com/us/en/support-downloads/scanners/multi-plane-scanners/sp72.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mp72, "MP72 Series", "https://www.zebra.com/us/en/products/scanners/multi-plane-scanners/mp72-series.html",
                            "https://www.zebra.com/us/en/support-downloads/scanners/multi-plane-scanners/mp72.html"));
                    detailAdapter.add(new DetailItem(R.drawable.com_61, "CS60 Series", "https://www.zebra.com/cs60",
                            "https://www.zebra.com/us/en/support-downloads/scanners/companion-scanners/cs60.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds3600_xr, "DS3600-XR", "https://blog.example/posts/223639886096",
                            "https://www.zebra.com/us/en/support-downloads/scanners/ultra-rugged-scanners/ds3600-xr.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds3600_kd, "DS3600-KD", "https://blog.example/posts/222576463976",
                            "https://www.zebra.com/us/en/support-downloads/scanners/ultra-rugged-scanners/ds3678-kd.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds4678_xd, "DS4678-XD", "https://blog.example/posts/223540854271",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds4608-dpe.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds457, "DS457", "https://www.zebra.com/DS457",
                            "https://www.zebra.com/us/en/support-downloads/scanners/fixed-mount-scanners/ds457.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_ds7708, "DS7708", "https://www.zebra.com/DS7708",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds7708.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mp70, "MP7000", "https://www.zebra.com/MP7000",
                            "https://www.zebra.com/us/en/support-downloads/scanners/multi-plane-scanners/mp7000.html"));
                    break;
                // Fourth category, fourteen entries. Labels, images and links are identical to the
                // second catalogue's case 3, because no label here carries the Series suffix.
                case 3:
                    detailAdapter.add(new DetailItem(R.drawable.product_rf45, "RFD40 RFID", "https://blog.example/posts/222483397040",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-handhelds/rfd40.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_rf95, "RFD90 RFID", "https://blog.example/posts/222686890944",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-handhelds/rfd90.html"));
                    detailAdapter.add(new DetailItem(R.drawable.rfd33xr, "RFD3300x RFID", "https://blog.example/posts/222641118929",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-handhelds/mc3300xr.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fxr90, "FXR90", "https://blog.example/posts/223764780009",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-readers/fxr90.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fx9600, "FX9600", "https://www.zebra.com/FX9600",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-readers/fx9600.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fx7500, "FX7500", "https://www.zebra.com/FX7500",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-readers/fx7500.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fxp20, "FXP20", "https://blog.example/posts/223639933542",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-readers/fxp20.html"));
                    // This entry and the four single-line entries after it pass one string as both
                    // link arguments, so whichever link DetailItem exposes, the value is the same.
                    detailAdapter.add(new DetailItem(R.drawable.an510, "AN510", "https://www.zebra.com/AN510", "https://www.zebra.com/AN510"));
                    detailAdapter.add(new DetailItem(R.drawable.an520, "AN520", "https://www.zebra.com/AN520", "https://www.zebra.com/AN520"));
                    detailAdapter.add(new DetailItem(R.drawable.an440, "AN440", "https://www.zebra.com/AN440", "https://www.zebra.com/AN440"));
                    detailAdapter.add(new DetailItem(R.drawable.an480, "AN480", "https://www.zebra.com/AN480", "https://www.zebra.com/AN480"));
                    detailAdapter.add(new DetailItem(R.drawable.an620, "AN620", "https://www.zebra.com/AN620", "https://www.zebra.com/AN620"));
                    // Unlike the five entries above it, this one keeps the short first link but
                    // passes a different, longer string as its second link.
                    detailAdapter.add(new DetailItem(R.drawable.an720, "AN720", "https://www.zebra.com/AN720", "https://www.zebra.com/us/en/support-downloads/rfid/rfid-reader-antennas/an720.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_rf85, "RFD8500 RFID", "https://www.zebra.com/RFD8500",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-handhelds/rfd-8500.html"));
                    break;
                // Fifth category, six entries. It differs from the second catalogue's case 4 in
                // two places: the last label here uses the English Series suffix, and the first
                // entry here passes a different first link string. The middle four entries match.
                case 4:
                    detailAdapter.add(new DetailItem(R.drawable.et40_45, "ET40/ET45", "https://www.zebra.com/ET4x",
                            "https://www.zebra.com/us/en/support-downloads/tablets/et40-et45-tablets.html"));
                    detailAdapter.add(new DetailItem(R.drawable.et6x, "ET60/ET65", "https://www.zebra.com/ET6x",
                            "https://www.zebra.com/us/en/support-downloads/tablets/et60.html"));
                    detailAdapter.add(new DetailItem(R.drawable.et60w_65w, "ET60W/ET65W", "https://blog.example/posts/223844945340",
                            "https://www.zebra.com/us/en/support-downloads/tablets/et60w-et65w.html"));
                    detailAdapter.add(new DetailItem(R.drawable.et80_85, "ET80/ET85", "https://blog.example/posts/222864131764",
                            "https://www.zebra.com/us/en/support-downloads/tablets/et80-tablets.html"));
                    detailAdapter.add(new DetailItem(R.drawable.et51_56, "ET51/ET56", "https://www.zebra.com/ET51",
                            "https://www.zebra.com/us/en/support-downloads/tablets/et51-tablet.html#manuals"));
                    detailAdapter.add(new DetailItem(R.drawable.l10, "L10 Series", "https://www.zebra.com/L10",
                            "https://www.zebra.com/us/en/support-downloads/tablets/L10A-tablet.html"));
                    break;
                // Sixth category, ten entries, identical in both catalogues because none of these
                // labels uses the Series suffix. Each call spreads its four arguments over three
                // lines only because the link strings are long; the argument order is unchanged.
                case 5:
                    detailAdapter.add(new DetailItem(R.drawable.fs10, "FS10",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/fs10.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/fs10.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs20, "FS20",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/fs20.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/fs20.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs40, "FS40",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/fs40.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/fs40.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs42, "FS42",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/fs42.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/fs42.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs70, "FS70",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/fs70.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/fs70.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs80, "FS80",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/fs80.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/fs80.html"));
                    // Shares its image resource with the second entry of this case, and so does
                    // the next entry. In the same way, the ninth and tenth entries reuse the
                    // images of the third and fifth entries. Only the labels and links distinguish
                    // these pairs on screen.
                    detailAdapter.add(new DetailItem(R.drawable.fs20, "GS20",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/gs20.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/gs20.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs20, "VS20",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/smart-sensors-and-cameras/vs20.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/smart-sensors-and-cameras/vs20.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs40, "VS40",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/smart-sensors-and-cameras/vs40.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/smart-sensors-and-cameras/vs40.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs70, "VS70",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/smart-sensors-and-cameras/vs70.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/smart-sensors-and-cameras/vs70.html"));
                    break;
                // Seventh category, thirteen entries, identical in both catalogues. The fifth and
                // sixth entries share one image resource, and the ninth passes the same string for
                // both links.
                case 6:
                    detailAdapter.add(new DetailItem(R.drawable.product_123scan, "123Scan", "https://www.zebra.com/123Scan",
                            "https://www.zebra.com/us/en/support-downloads/software/utilities/123scan-utility.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_scancontrol, "Scanner Control App", "https://www.zebra.com/scannercontrolapp",
                            "https://techdocs.zebra.com/dcs/scanners/sdk-android/get-started/"));
                    detailAdapter.add(new DetailItem(R.drawable.product_scantocon, "Scan-To-Connect", "https://www.zebra.com/scantoconnect",
                            "https://techdocs.zebra.com/dcs/scanners/stc-windows/about/"));
                    detailAdapter.add(new DetailItem(R.drawable.product_datawedge, "DataWedge", "https://www.zebra.com/datawedge",
                            "https://techdocs.zebra.com/datawedge/"));
                    detailAdapter.add(new DetailItem(R.drawable.ssdk, "Scanner SDK for Windows", "https://www.zebra.com/scannersdkforwindows",
                            "https://techdocs.zebra.com/dcs/scanners/sdk-windows/about/"));
                    detailAdapter.add(new DetailItem(R.drawable.ssdk, "Scanner SDK for Android", "https://www.zebra.com/scannersdkforandroid",
                            "https://techdocs.zebra.com/dcs/scanners/sdk-android/about/"));
                    detailAdapter.add(new DetailItem(R.drawable.zebra_designer, "Zebra Desinger", "https://www.zebra.com/zebradesigner",
                            "https://www.zebra.com/kr/ko/support-downloads/printer-software/zebra-designer-3-downloads.html"));
                    detailAdapter.add(new DetailItem(R.drawable.rfid123, "123RFID", "https://www.zebra.com/123rfid",
                            "https://www.zebra.com/us/en/support-downloads/software/rfid-software/123rfid.html"));
                    detailAdapter.add(new DetailItem(R.drawable.rfid123_mobile, "123RFID Mobile",
                            "https://www.zebra.com/us/en/support-downloads/software/rfid-software/123rfid-mobile.html",
                            "https://www.zebra.com/us/en/support-downloads/software/rfid-software/123rfid-mobile.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_etb, "Enterprise Browser", "https://www.zebra.com/enterprisebrowser",
                            "https://techdocs.zebra.com/enterprise-browser/"));
                    // This entry and the next are written on one line each, with the same argument
                    // order as the multi-line calls: image id, label, first link, second link.
                    detailAdapter.add(new DetailItem(R.drawable.product_ehs, "Enterprise Home Screen", "https://www.zebra.com/EHS", "https://techdocs.zebra.com/ehs/"));
                    detailAdapter.add(new DetailItem(R.drawable.product_stagenow, "Stage Now", "https://www.zebra.com/stagenow", "https://techdocs.zebra.com/stagenow/"));
                    detailAdapter.add(new DetailItem(R.drawable.branch_products_mwr, "All-touch Terminal Emulation (TE)", "https://www.zebra.com/kr/ko/products/software/mobile-computers/all-touch-terminal-emulation.html",
                            "https://www.zebra.com/kr/ko/support-downloads/software/utilities/all-touch-terminal-emulation.html"));
                    break;
                // Eighth and last category, fourteen entries. Only the fourth label differs from
                // the second catalogue, which writes its Series suffix in Korean; every other
                // entry matches.
                case 7:
                    detailAdapter.add(new DetailItem(R.drawable.se488304, "SE58", "https://blog.example/posts/223412312445",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se58.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se48305, "SE55", "https://www.zebra.com/ap/en/products/oem/oem-engines/oem-array-imager-scan-engines/se55.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se55.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se4720e, "SE4720/SE4770", "https://www.zebra.com/ap/en/products/oem/oem-engines/oem-array-imager-scan-engines/se4720-se4770.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se4720-se4770.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se48307, "SE4100 Series", "https://www.zebra.com/us/en/products/oem/array-imagers/se4100-series.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se4100-se4107.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se4710, "SE4710", "https://www.zebra.com/us/en/products/oem/array-imagers/se4710.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se4710.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se21xx, "SE2100", "https://www.zebra.com/us/en/products/oem/array-imagers/se2100.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se2100.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se4750mr, "SE4750", "https://www.zebra.com/us/en/products/oem/array-imagers/se4750.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se4750.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se48306, "SE4760", "https://www.zebra.com/us/en/products/oem/array-imagers/se4760.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se4760.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se4850, "SE4850", "https://www.zebra.com/us/en/products/oem/array-imagers/se4850.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se4850.html"));
                    // Passes one string as both link arguments, and the matching entry in the
                    // second catalogue does the same.
                    detailAdapter.add(new DetailItem(R.drawable.se40xx, "SE2707", "https://www.zebra.com/kr/ko/products/oem/oem-engines/oem-array-imager-scan-engines/se2707.html",
                            "https://www.zebra.com/kr/ko/products/oem/oem-engines/oem-array-imager-scan-engines/se2707.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se33xx, "SE3300", "https://www.zebra.com/us/en/products/oem/array-imagers/se3300-series.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se3300.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se655, "SE655", "https://www.zebra.com/us/en/products/oem/oem-engines/oem-linear-imager-scan-engines/se655.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se655.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se96xx, "SE96X", "https://www.zebra.com/ap/en/products/oem/oem-engines/oem-laser-scan-engines/se96x.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se96x.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ms4717, "MS4717", "https://www.zebra.com/us/en/products/oem/oem-engines/oem-fixed-mount-scanners/ms4717.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/ms4717.html"));
                    break;
                // Positions outside 0 to 7 add nothing, so the RecyclerView is later attached to
                // an empty adapter and the grid shows no entries. No error is raised, the
                // orientation lock and click listener are still installed, and the title still
                // comes from the extra.
                default:
                    break;
            }


        }
        else {
            // Second catalogue, chosen only for the ko-KR tag. It has the same eight cases, entry
            // counts and order as the first catalogue. Keeping the two switches aligned is manual,
            // so adding or removing an entry means touching both.
            switch (position) {
                // Matches the first catalogue's case 0 exactly, eighteen entries with the same
                // images and links.
                case 0:
                    detailAdapter.add(new DetailItem(R.drawable.tc15, "TC15", "https://blog.example/posts/222808367052",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc15.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc23_27, "TC22/TC27", "https://blog.example/posts/223404577311",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc22.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc53_58, "TC53/TC58", "https://blog.example/posts/222807548526",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc53.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc53e_58e, "TC53e/TC58e", "https://blog.example/posts/223841590075",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc53e.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc78_73, "TC73/TC78", "https://www.zebra.com/TC73",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc73.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mc2200_25, "MC2200/MC2700", "https://blog.example/posts/222308489372",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/mc2200.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mc3400_45, "MC3400/MC3450", "https://blog.example/posts/223842440162",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/mc3400.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mc9400_50, "MC9400/MC9450", "https://blog.example/posts/223405513583",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/mc9400.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc83_8300, "TC8300", "https://www.zebra.com/TC8300",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc8300.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_rs2100, "RS2100", "https://blog.example/posts/223404404687",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/wearable-computers/rs2100.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_rs5100, "RS5100", "https://blog.example/posts/222987031191",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/wearable-computers/rs5100.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_rs6100, "RS6100", "https://blog.example/posts/222987090176",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/wearable-computers/rs6100.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_tc21_26, "TC21/TC26", "https://www.zebra.com/TC21",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc21.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ec50_55, "EC50/EC55", "https://blog.example/posts/222286790150",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/ec50-ec55.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc52x_52ax, "TC52x/TC52ax", "https://blog.example/posts/222576411284",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc52x.html"));
                    detailAdapter.add(new DetailItem(R.drawable.tc72_77, "TC72/TC77", "https://www.zebra.com/TC72",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/tc72.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mcse3300x, "MC33XX Series", "https://blog.example/posts/222576443637",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/mc3300x.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mc93_9300, "MC9300", "https://www.zebra.com/MC9300",
                            "https://www.zebra.com/us/en/support-downloads/mobile-computers/handheld/mc9300.html"));
                    break;
                // The eight series labels here use the Korean suffix. Image ids, first links and
                // second links are the same as in the first catalogue's case 1, all twenty-one
                // entries in the same order.
                case 1:
                    detailAdapter.add(new DetailItem(R.drawable.zt610, "ZT610", "https://www.zebra.com/ZT600",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt610.html#manuals"));
                    detailAdapter.add(new DetailItem(R.drawable.zt620, "ZT620", "https://www.zebra.com/ZT600",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt620.html#manuals"));
                    detailAdapter.add(new DetailItem(R.drawable.zt510, "ZT510", "https://www.zebra.com/ZT510",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt510.html#manuals"));
                    detailAdapter.add(new DetailItem(R.drawable.zt411, "ZT411/ZT421", "https://www.zebra.com/ZT400",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt411.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zt231, "ZT231", "https://www.zebra.com/ZT231",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt231.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zt111, "ZT111", "https://www.zebra.com/ZT111",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt111.html"));
                    detailAdapter.add(new DetailItem(R.drawable.xi430, "220Xi4", "https://www.zebra.com/kr/ko/products/printers/industrial/xi-series.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/220xi4.html#manuals"));
                    detailAdapter.add(new DetailItem(R.drawable.ze500, "ZE500 시리즈", "https://www.zebra.com/us/en/products/printers/print-engines/ze500.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/print-engine/ze511.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd621, "ZD621 시리즈", "https://www.zebra.com/us/en/products/printers/desktop/zd600-series/zd621.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/zd621.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd611, "ZD611 시리즈", "https://www.zebra.com/us/en/products/printers/desktop/zd600-series/zd611.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/zd611.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd510_hc, "ZD510-HC", "https://www.zebra.com/ZD510-HC",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/zd510-hc.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd421, "ZD421 시리즈", "https://www.zebra.com/us/en/products/printers/desktop/zd400-series/zd421.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/zd421.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd411, "ZD411 시리즈", "https://www.zebra.com/us/en/products/printers/desktop/zd400-series/zd411.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/zd411.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd220t, "ZD220t", "https://www.zebra.com/us/en/products/printers/desktop/zd200-series.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/ZD200t.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd220d, "ZD220d", "https://www.zebra.com/us/en/products/printers/desktop/zd200-series.html",
                            "https://www.zebra.com/us/en/support-downloads/printers/desktop/ZD200d.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zq630, "ZQ600 시리즈", "https://www.zebra.com/ZQ600",
                            "https://www.zebra.com/us/en/support-downloads/printers/mobile/zq600-plus.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zq510, "ZQ500 시리즈", "https://www.zebra.com/ZQ500",
                            "https://www.zebra.com/us/en/support-downloads/printers/mobile/zq521.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zq310, "ZQ300 시리즈", "https://www.zebra.com/ZQ300",
                            "https://www.zebra.com/us/en/support-downloads/printers/mobile/zq320.html"));
                    // As in the first catalogue, this entry reuses the image and first link of the
                    // fourth entry in this case.
                    detailAdapter.add(new DetailItem(R.drawable.zt411, "ZT410", "https://www.zebra.com/ZT400",
                            "https://www.zebra.com/us/en/support-downloads/printers/industrial/zt410.html"));
                    detailAdapter.add(new DetailItem(R.drawable.zd500r, "ZD500R RFID", "https://www.zebra.com/ZD500R",
                            "https://www.zebra.com/us/en/support-downloads/printers/passive-rfid/zd500r.html#downloadlistitem_48b"));
                    detailAdapter.add(new DetailItem(R.drawable.gt800, "GT800", "https://www.zebra.com/GT800",
                            "https://www.zebra.com/gt800#downloadlistitem_48b"));
                    break;
                // Seven labels carry the Korean suffix. All other arguments of the nineteen
                // entries match the first catalogue entry for entry.
                case 2:
                    detailAdapter.add(new DetailItem(R.drawable.ds36x8, "DS3600 시리즈", "https://www.zebra.com/Ultra-Rugged",
                            "https://www.zebra.com/us/en/support-downloads/scanners/ultra-rugged-scanners/ds3608-sr-ds3678-sr.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds81xx, "DS8100 시리즈", "https://www.zebra.com/DS8100",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds8100-series.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds4600, "DS4600 시리즈", "https://www.zebra.com/DS4600",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds4600-series.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds2200, "DS2200 시리즈", "https://www.zebra.com/DS2200",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds2200-series.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_li2208, "LI2208", "https://www.zebra.com/LI2208",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/li2208.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_ls2208, "LS2208", "https://www.zebra.com/LS2208",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ls2208.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_li4278, "LI4278", "https://www.zebra.com/LI4278",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/li4278.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds55, "DS55", "https://www.zebra.com/ds55-series",
                            "https://www.zebra.com/us/en/support-downloads/scanners/fixed-mount-scanners/ds55-series.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds9908, "DS9908", "https://www.zebra.com/DS9908",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds9908.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds9308, "DS9308", "https://blog.example/posts/222247826279",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds9308.html"));
                    detailAdapter.add(new DetailItem(R.drawable.sp72, "SP72 시리즈", "https://www.zebra.com/SP72",
                            "https://www.zebra.com/us/en/support-downloads/scanners/multi-plane-scanners/sp72.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mp72, "MP72 시리즈", "https://www.zebra.com/us/en/products/scanners/multi-plane-scanners/mp72-series.html",
                            "https://www.zebra.com/us/en/support-downloads/scanners/multi-plane-scanners/mp72.html"));
                    detailAdapter.add(new DetailItem(R.drawable.com_61, "CS60 시리즈", "https://www.zebra.com/cs60",
                            "https://www.zebra.com/us/en/support-downloads/scanners/companion-scanners/cs60.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds3600_xr, "DS3600-XR", "https://blog.example/posts/223639886096",
                            "https://www.zebra.com/us/en/support-downloads/scanners/ultra-rugged-scanners/ds3600-xr.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds3600_kd, "DS3600-KD", "https://blog.example/posts/222576463976",
                            "https://www.zebra.com/us/en/support-downloads/scanners/ultra-rugged-scanners/ds3678-kd.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds4678_xd, "DS4678-XD", "https://blog.example/posts/223540854271",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds4608-dpe.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ds457, "DS457", "https://www.zebra.com/DS457",
                            "https://www.zebra.com/us/en/support-downloads/scanners/fixed-mount-scanners/ds457.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_ds7708, "DS7708", "https://www.zebra.com/DS7708",
                            "https://www.zebra.com/us/en/support-downloads/scanners/general-purpose-scanners/ds7708.html"));
                    detailAdapter.add(new DetailItem(R.drawable.mp70, "MP7000", "https://www.zebra.com/MP7000",
                            "https://www.zebra.com/us/en/support-downloads/scanners/multi-plane-scanners/mp7000.html"));
                    break;
                // Unchanged from the first catalogue's case 3, including the five entries that
                // repeat one string as both links.
                case 3:
                    detailAdapter.add(new DetailItem(R.drawable.product_rf45, "RFD40 RFID", "https://blog.example/posts/222483397040",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-handhelds/rfd40.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_rf95, "RFD90 RFID", "https://blog.example/posts/222686890944",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-handhelds/rfd90.html"));
                    detailAdapter.add(new DetailItem(R.drawable.rfd33xr, "RFD3300x RFID", "https://blog.example/posts/222641118929",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-handhelds/mc3300xr.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fxr90, "FXR90", "https://blog.example/posts/223764780009",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-readers/fxr90.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fx9600, "FX9600", "https://www.zebra.com/FX9600",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-readers/fx9600.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fx7500, "FX7500", "https://www.zebra.com/FX7500",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-readers/fx7500.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fxp20, "FXP20", "https://blog.example/posts/223639933542",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-readers/fxp20.html"));
                    detailAdapter.add(new DetailItem(R.drawable.an510, "AN510", "https://www.zebra.com/AN510", "https://www.zebra.com/AN510"));
                    detailAdapter.add(new DetailItem(R.drawable.an520, "AN520", "https://www.zebra.com/AN520", "https://www.zebra.com/AN520"));
                    detailAdapter.add(new DetailItem(R.drawable.an440, "AN440", "https://www.zebra.com/AN440", "https://www.zebra.com/AN440"));
                    detailAdapter.add(new DetailItem(R.drawable.an480, "AN480", "https://www.zebra.com/AN480", "https://www.zebra.com/AN480"));
                    detailAdapter.add(new DetailItem(R.drawable.an620, "AN620", "https://www.zebra.com/AN620", "https://www.zebra.com/AN620"));
                    detailAdapter.add(new DetailItem(R.drawable.an720, "AN720", "https://www.zebra.com/AN720", "https://www.zebra.com/us/en/support-downloads/rfid/rfid-reader-antennas/an720.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_rf85, "RFD8500 RFID", "https://www.zebra.com/RFD8500",
                            "https://www.zebra.com/us/en/support-downloads/rfid/rfid-handhelds/rfd-8500.html"));
                    break;
                // The first entry's first link string differs from the other catalogue's, and the
                // last label uses the Korean suffix. The four entries between them match.
                case 4:
                    detailAdapter.add(new DetailItem(R.drawable.et40_45, "ET40/ET45", "https://blog.example/posts/222982057383",
                            "https://www.zebra.com/us/en/support-downloads/tablets/et40-et45-tablets.html"));
                    detailAdapter.add(new DetailItem(R.drawable.et6x, "ET60/ET65", "https://www.zebra.com/ET6x",
                            "https://www.zebra.com/us/en/support-downloads/tablets/et60.html"));
                    detailAdapter.add(new DetailItem(R.drawable.et60w_65w, "ET60W/ET65W", "https://blog.example/posts/223844945340",
                            "https://www.zebra.com/us/en/support-downloads/tablets/et60w-et65w.html"));
                    detailAdapter.add(new DetailItem(R.drawable.et80_85, "ET80/ET85", "https://blog.example/posts/222864131764",
                            "https://www.zebra.com/us/en/support-downloads/tablets/et80-tablets.html"));
                    detailAdapter.add(new DetailItem(R.drawable.et51_56, "ET51/ET56", "https://www.zebra.com/ET51",
                            "https://www.zebra.com/us/en/support-downloads/tablets/et51-tablet.html#manuals"));
                    detailAdapter.add(new DetailItem(R.drawable.l10, "L10 시리즈", "https://www.zebra.com/L10",
                            "https://www.zebra.com/us/en/support-downloads/tablets/L10A-tablet.html"));
                    break;
                // Same ten entries as in the first catalogue, including the image resources shared
                // between entries.
                case 5:
                    detailAdapter.add(new DetailItem(R.drawable.fs10, "FS10",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/fs10.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/fs10.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs20, "FS20",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/fs20.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/fs20.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs40, "FS40",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/fs40.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/fs40.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs42, "FS42",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/fs42.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/fs42.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs70, "FS70",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/fs70.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/fs70.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs80, "FS80",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/fs80.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/fs80.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs20, "GS20",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/fixed-industrial-barcode-scanners/gs20.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/fixed-industrial-scanners/gs20.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs20, "VS20",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/smart-sensors-and-cameras/vs20.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/smart-sensors-and-cameras/vs20.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs40, "VS40",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/smart-sensors-and-cameras/vs40.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/smart-sensors-and-cameras/vs40.html"));
                    detailAdapter.add(new DetailItem(R.drawable.fs70, "VS70",
                            "https://www.zebra.com/us/en/products/industrial-machine-vision-fixed-scanners/smart-sensors-and-cameras/vs70.html",
                            "https://www.zebra.com/us/en/support-downloads/industrial-machine-vision-and-fixed-scanners/smart-sensors-and-cameras/vs70.html"));
                    break;
                // Matches the first catalogue's case 6 exactly, thirteen entries.
                case 6:
                    detailAdapter.add(new DetailItem(R.drawable.product_123scan, "123Scan", "https://www.zebra.com/123Scan",
                            "https://www.zebra.com/us/en/support-downloads/software/utilities/123scan-utility.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_scancontrol, "Scanner Control App", "https://www.zebra.com/scannercontrolapp",
                            "https://techdocs.zebra.com/dcs/scanners/sdk-android/get-started/"));
                    detailAdapter.add(new DetailItem(R.drawable.product_scantocon, "Scan-To-Connect", "https://www.zebra.com/scantoconnect",
                            "https://techdocs.zebra.com/dcs/scanners/stc-windows/about/"));
                    detailAdapter.add(new DetailItem(R.drawable.product_datawedge, "DataWedge", "https://www.zebra.com/datawedge",
                            "https://techdocs.zebra.com/datawedge/"));
                    detailAdapter.add(new DetailItem(R.drawable.ssdk, "Scanner SDK for Windows", "https://www.zebra.com/scannersdkforwindows",
                            "https://techdocs.zebra.com/dcs/scanners/sdk-windows/about/"));
                    detailAdapter.add(new DetailItem(R.drawable.ssdk, "Scanner SDK for Android", "https://www.zebra.com/scannersdkforandroid",
                            "https://techdocs.zebra.com/dcs/scanners/sdk-android/about/"));
                    detailAdapter.add(new DetailItem(R.drawable.zebra_designer, "Zebra Desinger", "https://www.zebra.com/zebradesigner",
                            "https://www.zebra.com/kr/ko/support-downloads/printer-software/zebra-designer-3-downloads.html"));
                    detailAdapter.add(new DetailItem(R.drawable.rfid123, "123RFID", "https://www.zebra.com/123rfid",
                            "https://www.zebra.com/us/en/support-downloads/software/rfid-software/123rfid.html"));
                    detailAdapter.add(new DetailItem(R.drawable.rfid123_mobile, "123RFID Mobile",
                            "https://www.zebra.com/us/en/support-downloads/software/rfid-software/123rfid-mobile.html",
                            "https://www.zebra.com/us/en/support-downloads/software/rfid-software/123rfid-mobile.html"));
                    detailAdapter.add(new DetailItem(R.drawable.product_etb, "Enterprise Browser", "https://www.zebra.com/enterprisebrowser",
                            "https://techdocs.zebra.com/enterprise-browser/"));
                    detailAdapter.add(new DetailItem(R.drawable.product_ehs, "Enterprise Home Screen", "https://www.zebra.com/EHS", "https://techdocs.zebra.com/ehs/"));
                    detailAdapter.add(new DetailItem(R.drawable.product_stagenow, "Stage Now", "https://www.zebra.com/stagenow", "https://techdocs.zebra.com/stagenow/"));
                    detailAdapter.add(new DetailItem(R.drawable.branch_products_mwr, "All-touch Terminal Emulation (TE)", "https://www.zebra.com/kr/ko/products/software/mobile-computers/all-touch-terminal-emulation.html",
                            "https://www.zebra.com/kr/ko/support-downloads/software/utilities/all-touch-terminal-emulation.html"));
                    break;
                // Only the fourth of the fourteen labels differs from the first catalogue, where
                // it ends in the English suffix instead of the Korean one.
                case 7:
                    detailAdapter.add(new DetailItem(R.drawable.se488304, "SE58", "https://blog.example/posts/223412312445",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se58.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se48305, "SE55", "https://www.zebra.com/ap/en/products/oem/oem-engines/oem-array-imager-scan-engines/se55.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se55.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se4720e, "SE4720/SE4770", "https://www.zebra.com/ap/en/products/oem/oem-engines/oem-array-imager-scan-engines/se4720-se4770.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se4720-se4770.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se48307, "SE4100 시리즈", "https://www.zebra.com/us/en/products/oem/array-imagers/se4100-series.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se4100-se4107.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se4710, "SE4710", "https://www.zebra.com/us/en/products/oem/array-imagers/se4710.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se4710.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se21xx, "SE2100", "https://www.zebra.com/us/en/products/oem/array-imagers/se2100.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se2100.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se4750mr, "SE4750", "https://www.zebra.com/us/en/products/oem/array-imagers/se4750.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se4750.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se48306, "SE4760", "https://www.zebra.com/us/en/products/oem/array-imagers/se4760.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se4760.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se4850, "SE4850", "https://www.zebra.com/us/en/products/oem/array-imagers/se4850.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se4850.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se40xx, "SE2707", "https://www.zebra.com/kr/ko/products/oem/oem-engines/oem-array-imager-scan-engines/se2707.html",
                            "https://www.zebra.com/kr/ko/products/oem/oem-engines/oem-array-imager-scan-engines/se2707.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se33xx, "SE3300", "https://www.zebra.com/us/en/products/oem/array-imagers/se3300-series.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se3300.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se655, "SE655", "https://www.zebra.com/us/en/products/oem/oem-engines/oem-linear-imager-scan-engines/se655.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se655.html"));
                    detailAdapter.add(new DetailItem(R.drawable.se96xx, "SE96X", "https://www.zebra.com/ap/en/products/oem/oem-engines/oem-laser-scan-engines/se96x.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/se96x.html"));
                    detailAdapter.add(new DetailItem(R.drawable.ms4717, "MS4717", "https://www.zebra.com/us/en/products/oem/oem-engines/oem-fixed-mount-scanners/ms4717.html",
                            "https://www.zebra.com/us/en/support-downloads/oem/oem-engines/ms4717.html"));
                    break;
                // Gives the same empty-grid outcome as the first catalogue's default branch.
                default:
                    break;
            }

        }

        // Replaces the linear manager set earlier. RecyclerView keeps only the last manager it is
        // given, so this grid with span count 2 lays out the items. In its default vertical
        // orientation, with no span size lookup set here, each entry takes one of two columns and
        // rows are added as needed. For example, the eighteen entries of case 0 fill nine rows,
        // and the twenty-one of case 1 fill eleven rows, with one entry alone in the last row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter is attached only after every add call, so the view's first layout already
        // sees the complete list. The click listener is installed after this line, on the same
        // adapter object.
        recyclerView.setAdapter(detailAdapter);

        // Clicks are handed to DetailClickContext, which receives this activity and the same adapter
        // instance that holds the items added above.
        detailAdapter.setOnItemClickListener(new DetailClickContext(this, detailAdapter,8,false));
    }

    //home 버튼 누를 경우 뒤로가기와 같이 동작
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The framework gives the action bar's up button the id android.R.id.home, and that button
        // was shown earlier by setDisplayHomeAsUpEnabled. Any other menu item is passed on to the
        // superclass.
        if (item.getItemId()==android.R.id.home){
            // Hands the up press to onBackPressed, which by the Activity default finishes this
            // screen and returns to whichever one started it, unless a class above overrides it.
            onBackPressed();
            // Returning true marks the event as consumed, so the superclass does not also act on
            // the same up press.
            return true;
        }
        // Any other item is left to the superclass, and its return value is passed back unchanged.
        return super.onOptionsItemSelected(item);
    }
}
