/*
 * Shows a list of help topics for one category chosen on an earlier screen. The launching intent
 * supplies a category index and a title, and onCreate fills a vertical list with numbered entries,
 * each pairing a display title with a link string. The device's first locale decides whether the
 * titles are Korean or English. All setup happens once in onCreate: the adapter is built and
 * filled, bound to the list, and then given a click helper. The action bar's up arrow simply goes
 * back.
 */
package com.inet.barcodesetting.other_settings;

import adapters.DetailItem;
import adapters.DetailAdapter;

import util.DetailClickContext;

import host.AppContext;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.inet.barcodesetting.R;

import java.util.ArrayList;

/**
 * Screen state lives in public fields. Within this class only onCreate writes them, once, from the
 * layout and the launching intent.
 */
public class OtherSettingDetailActivity extends AppContext {

    /**
     * Null until onCreate looks it up in the inflated layout, so nothing may touch it before that
     * call.
     */
    public RecyclerView recyclerView;
    /**
     * Copied from the intent's "title" extra. It is null when the sender left that extra out, and
     * it is passed to the action bar unchanged either way.
     */
    public String title;
    /**
     * Category index taken from the intent's "position" extra. A missing extra reads as 0, so a
     * bare launch shows the first category. Only 0 through 8 match a case below; neither switch
     * has a default, so any other value, such as 9 or -1, leaves the list empty.
     */
    public int position;

    /**
     * Builds the whole screen in one pass. Base setup runs first, then the layout, window and
     * action bar are configured, then the list is created, filled for the current locale and
     * category, and bound. The click helper is attached last. Declared final, so subclasses cannot
     * replace this sequence.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass must finish its own creation work before this activity inflates views or
        // asks for its action bar.
        super.onCreate(savedInstanceState);
        // Must come before findViewById below, which only finds views that belong to the layout
        // set here.
        setContentView(R.layout.activity_other_setting_detail);

        // Keeps this screen in portrait whatever the device's rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Shows the up arrow. Taps on it reach onOptionsItemSelected with the id
        // android.R.id.home, which is handled there by going back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        title = intent.getStringExtra("title");
        // The category name from the previous screen becomes the heading, so the list itself
        // carries no category label.
        getSupportActionBar().setTitle(title);

        recyclerView = findViewById(R.id.recyclerView);
        // Lets RecyclerView skip re-measuring itself when adapter contents change. The list is
        // fully built before binding and never changed here afterwards.
        recyclerView.setHasFixedSize(true);
        // The default LinearLayoutManager orientation is vertical, giving one entry per row top to
        // bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created and completely filled before it is attached to the RecyclerView
        // below. Its first layout pass therefore already sees every entry, and no change
        // notifications are needed.
        DetailAdapter adapter = new DetailAdapter(0);
        // A new empty list is installed before any addItem call. Each creation of this screen
        // therefore starts from nothing and holds only the chosen category's entries.
        adapter.items = new ArrayList<>();

        // Korean locale shows Korean titles; every other locale shows English ones.
        String lang = getResources().getConfiguration().getLocales().get(0).toLanguageTag();
        // The comparison is an exact string match on the full language tag. A device set to Korean
        // with no region reports "ko", and one with another region reports something like "ko-KP";
        // both fall through to the English branch. Only "ko-KR" reaches this block.
        if(lang.equals("ko-KR")) {

            // Each case holds one category's entries in display order. The leading "1.", "2." and
            // so on are part of each title string, not computed. Adding or removing an entry means
            // renumbering the rest by hand, in this branch and in the English one.
            switch (position){

                // Category 0: guides for a desktop scanner-configuration program, its ADF rules,
                // GS1 character conversion, data parsing and firmware updates.
                case 0 :
                {
                    adapter.addItem(new DetailItem("1. 123Scan 프로그램 설치 및 사용방법", "https://notes.example/scanner/222224138837"));
                    adapter.addItem(new DetailItem("2. ADF Rule 명령어 의미 및 사용 방법", "https://notes.example/scanner/222249123810"));
                    adapter.addItem(new DetailItem("3. GS1 바코드에 포함된 <GS> 문자 변환", "https://notes.example/scanner/222227754792"));
                    adapter.addItem(new DetailItem("4. UDI/GS1/Blood Bag barcode Parsing(데이터 파싱)", "https://notes.example/scanner/222392751968"));
                    adapter.addItem(new DetailItem("5. 123Scan를 이용한 스캐너 펌웨어 업데이트", "https://notes.example/scanner/222253596214"));
                    adapter.addItem(new DetailItem("6. Zebra 123Scan ADF 기능 업데이트", "https://notes.example/scanner/223016547130"));
                }
                break;

                // Category 1: general scanner settings. Covers resetting,
                // keyboard-language-independent input, virtual COM port, QR codes with Korean
                // text, Enter and Tab in spreadsheets, scan modes, device info, pick list,
                // continuous read and OCR.
                case 1 :
                {
                    adapter.addItem(new DetailItem("1. 스캐너 초기화 방법 및 기본 세팅", "https://notes.example/scanner/222220607645"));
                    adapter.addItem(new DetailItem("2. 스캐너 한/영 전환키 상관없이 영문 데이터 입력받기", "https://notes.example/scanner/222220678532"));
                    adapter.addItem(new DetailItem("3. 가상 COM 포트 사용 (USB CDC Host )", "https://notes.example/scanner/222223130196"));
                    adapter.addItem(new DetailItem("4. 한글 QR 바코드 스캔", "https://notes.example/scanner/222223979241"));
                    adapter.addItem(new DetailItem("5. 바코드에 포함된 Enter, Tap 값 Excel에 적용하기", "https://notes.example/scanner/222224245846"));
                    adapter.addItem(new DetailItem("6. GS1 DataBar Expanded 바코드스캔 설정", "https://notes.example/scanner/222230035912"));
                    adapter.addItem(new DetailItem("7. Presentation / Hands-Free / 오토 스캔 설정", "https://notes.example/scanner/222245529297"));
                    adapter.addItem(new DetailItem("8. 스캐너 펌웨어 버전, 시리얼 번호, 제조 정보 확인", "https://notes.example/scanner/222253352834"));
                    adapter.addItem(new DetailItem("9. 선택한 바코드만 스캔하기(Pick List Mode)", "https://notes.example/scanner/222268502851"));
                    adapter.addItem(new DetailItem("10. 연속 바코드 스캔 설정( Continuous Barcode Read)", "https://notes.example/scanner/222303966976"));
                    adapter.addItem(new DetailItem("11. Zebra 스캐너를 이용한 OCR 문자 스캔 방법", "https://notes.example/scanner/222884852323"));
                }
                break;

                // Category 2: Bluetooth connection modes (HID, SPP), batch storage, several
                // scanners on one cradle, and pairing barcodes.
                case 2 :
                {
                    adapter.addItem(new DetailItem("1. HID: Human Interface Device 방식", "https://notes.example/scanner/222317863902"));
                    adapter.addItem(new DetailItem("2. SPP: Serial Port Profile 방식", "https://notes.example/scanner/222316843200"));
                    adapter.addItem(new DetailItem("3. Batch Mode (데이터 저장)", "https://notes.example/scanner/222301904230"));
                    adapter.addItem(new DetailItem("4. 하나의 크래들에 여러 대의 스캐너 연결하기", "https://notes.example/scanner/222268443846"));
                    adapter.addItem(new DetailItem("5. Zebra 스캐너 페어링 바코드 생성 방법", "https://notes.example/scanner/222224290177"));
                    adapter.addItem(new DetailItem("6. 페어링 바코드를 이용한 블루투스 스캐너 연결 방법", "https://notes.example/scanner/222674229537"));
                }
                break;

                // Category 3: scanner SDKs for desktop and Android, battery health checks, and
                // control through SSI commands.
                case 3 :
                {
                    adapter.addItem(new DetailItem("1. Zebra Scanner SDK for Windows", "https://notes.example/scanner/222293941390"));
                    adapter.addItem(new DetailItem("2. Zebra Scanner SDK for Android", "https://notes.example/scanner/222317815333"));
                    adapter.addItem(new DetailItem("3. Zebra 스캐너 배터리 상태 체크   (PowerPrecision and Battery Management)", "https://notes.example/scanner/222328594515"));
                    adapter.addItem(new DetailItem("4. SSI 명령어로 Zebra 스캐너 제어하기", "https://notes.example/scanner/222894333038"));
                }
                break;

                // Category 4: cable and adapter part numbers, accessories, and reading a battery's
                // manufacture date.
                case 4 :
                {
                    adapter.addItem(new DetailItem("1. zebra 스캐너 케이블 파트 번호 의미", "https://notes.example/scanner/222398996622"));
                    adapter.addItem(new DetailItem("2. Zebra 스캐너, PDA에서 사용하는 아답터 파트번호", "https://notes.example/scanner/222399966626"));
                    adapter.addItem(new DetailItem("3. Zebra 바코드 스캐너 액세서리", "https://notes.example/scanner/222667089049"));
                    adapter.addItem(new DetailItem("4. Zebra 배터리 제조일자 확인하는 방법", "https://notes.example/scanner/222630011213"));
                }
                break;

                case 5 :
                {
                    // Category 5: the device wedge app. Covers factory reset, adding Enter,
                    // sending scans to a PC, and multi-barcode document capture.
                    adapter.addItem(new DetailItem("1. Datawedge 공장 초기화 설정", "https://notes.example/scanner/222253495423"));
                    adapter.addItem(new DetailItem("2. Datawedge App에서 Enter 설정 추가 방법", "https://notes.example/scanner/222407365768"));
                    adapter.addItem(new DetailItem("3. IPWedge를 이용해서 스캔 된 데이터를 PC로 보내기", "https://notes.example/scanner/222884600292"));
                    adapter.addItem(new DetailItem("4. Document Capture 이용한 멀티 바코드 스캔 방법", "https://notes.example/scanner/222893531618"));
                 }
                break;

                case 6 :
                {
                    // Category 6: OS update procedures for several handheld computers, across
                    // older Windows-based and Android models.
                    adapter.addItem(new DetailItem("1. Zebra MC55E0 OS 업데이트 방법 (WM6.5)", "https://notes.example/scanner/222223050213"));
                    adapter.addItem(new DetailItem("2. Zebra MC92N0 OS 업데이트 방법 (WM6.5)", "https://notes.example/scanner/222223011601"));
                    adapter.addItem(new DetailItem("3. Zebra MC92N0 OS 업데이트 방법 (Windows CE)", "https://notes.example/scanner/222221756262"));
                    adapter.addItem(new DetailItem("4. Zebra 모바일 컴퓨터 Android OS 업데이트 방법  (TC21 기준, micro SD card 이용 )", "https://notes.example/scanner/222307035031"));
                    adapter.addItem(new DetailItem("5. MC3300 OS 업데이트 방법", "https://youtu.be/zTOHeibzB6c"));
                    adapter.addItem(new DetailItem("6. ADB sideload 를 이용한 OS 업데이트", "https://notes.example/scanner/222605980880"));
                    adapter.addItem(new DetailItem("7. Zebra 안드로이드 PDA LifeGuard OTA 업데이트", "https://notes.example/scanner/222956209116"));
                    adapter.addItem(new DetailItem("8. 지브라 안드로이드용 OS와 패치 파일 업데이트", "https://notes.example/scanner/223059918680"));
                }
                break;

                case 7 :
                {
                    // Category 7: OCR tests through demo apps, Java code and passport reading.
                    adapter.addItem(new DetailItem("1. Zebra Showcase 이용한 OCR Wedge Test", "https://notes.example/scanner/223142176121"));
                    adapter.addItem(new DetailItem("2. Zebra DataWedge Demo App을 이용한 OCR 테스트", "https://notes.example/scanner/223142302639"));
                    adapter.addItem(new DetailItem("3. Free Form OCR in Java ( 한글 인식 테스트 )", "https://notes.example/scanner/223395635559"));
                    adapter.addItem(new DetailItem("4. Zebra DataWedge 을 이용한 여권 OCR 문자 인식", "https://notes.example/scanner/223154772275"));
                }
                break;

                case 8 :
                {
                    // Category 8: fixed RFID reader setup, documentation and SDK, Wi-Fi setup, and
                    // IoT connector tests over several transports.
                    adapter.addItem(new DetailItem("1. Zebra FX7500, FX9600 고정식 RFID 리더기 기본 설정 방법", "https://notes.example/scanner/222641845988"));
                    adapter.addItem(new DetailItem("2. Zebra 고정식 RFID 제품 관련 자료 및 SDK", "https://notes.example/scanner/222802020747"));
                    adapter.addItem(new DetailItem("3. FX9600 장비 Wi-Fi 설정 및 RFID 리딩 테스트", "https://notes.example/scanner/223156257893"));
                    adapter.addItem(new DetailItem("4. Zebra FX9600 이용한 Zebra IoT Connector Test ( MQTT, HTTP POST)", "https://notes.example/scanner/223763343348"));
                    adapter.addItem(new DetailItem("5. Zebra FX9600 이용한 Zebra IoT Connector Test ( TCP/IP, Keyboard-Emulation)", "https://notes.example/scanner/223763745179"));

                }
                break;

            }

        }
        else{

            // Used for every locale other than "ko-KR". For a given position, an entry here
            // carries the same link as the Korean entry with the same number. Changing a link
            // therefore means editing both branches, or the two languages will open different
            // pages.
            switch (position){

                case 0 :
                {
                    // Titles are the English counterparts of the Korean entries in the same case,
                    // in the same order, so row numbers line up across languages.
                    adapter.addItem(new DetailItem("1. How to Install and Use the Zebra 123Scan Program", "https://notes.example/scanner/222224138837"));
                    adapter.addItem(new DetailItem("2. ADF Rule Meaning and How to USe", "https://notes.example/scanner/222249123810"));
                    adapter.addItem(new DetailItem("3. GS1 Barcode <GS> Character Conversion", "https://notes.example/scanner/222227754792"));
                    adapter.addItem(new DetailItem("4. UDI/GS1/Blood Bag barcode Parsing", "https://notes.example/scanner/222392751968"));
                    adapter.addItem(new DetailItem("5. Updating Scanner Firmware Using 123Scan", "https://notes.example/scanner/222253596214"));
                    adapter.addItem(new DetailItem("6. Zebra 123Scan ADF Feature Update", "https://notes.example/scanner/223016547130"));
                }
                break;

                case 1 :
                {
                    adapter.addItem(new DetailItem("1. reset zebra scanner", "https://notes.example/scanner/222220607645"));
                    adapter.addItem(new DetailItem("2. Receive English data regardless of scanner Korean/English transition key", "https://notes.example/scanner/222220678532"));
                    adapter.addItem(new DetailItem("3. Use virtual COM port (USB CDC Host )", "https://notes.example/scanner/222223130196"));
                    adapter.addItem(new DetailItem("4. Scan QR barcodes containing Korean characters", "https://notes.example/scanner/222223979241"));
                    adapter.addItem(new DetailItem("5. Apply the Enter, Tap values included in the barcode to Excel", "https://notes.example/scanner/222224245846"));
                    adapter.addItem(new DetailItem("6. GS1 DataBar Expanded Barcode Scan Settings", "https://notes.example/scanner/222230035912"));
                    adapter.addItem(new DetailItem("7. Presentation / Hands-Free / Auto Scan Settings", "https://notes.example/scanner/222245529297"));
                    adapter.addItem(new DetailItem("8. Check scanner firmware version, serial number, and manufacturing information", "https://notes.example/scanner/222253352834"));
                    adapter.addItem(new DetailItem("9. Scan only selected one barcode from multiple barcodes(Pick List Mode)", "https://notes.example/scanner/222268502851"));
                    adapter.addItem(new DetailItem("10. Continuous Barcode Read", "https://notes.example/scanner/222303966976"));
                    adapter.addItem(new DetailItem("11. How to Scan OCR text using a Zebra Scanner", "https://notes.example/scanner/222884852323"));

                }
                break;

                case 2 :
                {
                    adapter.addItem(new DetailItem("1. HID: Human Interface Device Mode", "https://notes.example/scanner/222317863902"));
                    adapter.addItem(new DetailItem("2. SPP: Serial Port Profile Mode", "https://notes.example/scanner/222316843200"));
                    adapter.addItem(new DetailItem("3. Batch Mode ", "https://notes.example/scanner/222301904230"));
                    adapter.addItem(new DetailItem("4. Connecting multiple scanners to a single cradle", "https://notes.example/scanner/222268443846"));
                    adapter.addItem(new DetailItem("5. How to Generate a Zebra Scanner Pairing Barcode", "https://notes.example/scanner/222224290177"));
                    adapter.addItem(new DetailItem("6. How to connect a Bluetooth scanner using a pairing barcode", "https://notes.example/scanner/222674229537"));
                }
                break;

                case 3 :
                {
                    adapter.addItem(new DetailItem("1. Zebra Scanner SDK for Windows", "https://notes.example/scanner/222293941390"));
                    adapter.addItem(new DetailItem("2. Zebra Scanner SDK for Android", "https://notes.example/scanner/222317815333"));
                    adapter.addItem(new DetailItem("3. Zebra Scanner Battery Health Check   (PowerPrecision and Battery Management)", "https://notes.example/scanner/222328594515"));
                    adapter.addItem(new DetailItem("4. Controlling Zebra Scanners with SSI Commands", "https://notes.example/scanner/222894333038"));
                }
                break;

                case 4 :
                {
                    adapter.addItem(new DetailItem("1. zebra scanner cable part number meaning", "https://notes.example/scanner/222398996622"));
                    adapter.addItem(new DetailItem("2. Zebra adapter part number", "https://notes.example/scanner/222399966626"));
                    adapter.addItem(new DetailItem("3. Zebra Barcode Scanner Accessories", "https://notes.example/scanner/222667089049"));
                    adapter.addItem(new DetailItem("4. How to Check Zebra Battery Manufacture Date", "https://notes.example/scanner/222630011213"));
                }
                break;

                case 5 :
                {
                    adapter.addItem(new DetailItem("1. Datawedge Factory Reset Settings", "https://notes.example/scanner/222253495423"));
                    adapter.addItem(new DetailItem("2. How to Add Enter Settings in Datawedge App", "https://notes.example/scanner/222407365768"));
                    adapter.addItem(new DetailItem("3. Send scanned data to PC using IPWedge", "https://notes.example/scanner/222884600292"));
                    adapter.addItem(new DetailItem("4. How to scan multiple barcodes using Document Capture", "https://notes.example/scanner/222893531618"));

                }
                break;

                case 6 :
                {
                    // Each entry here reuses the link of the Korean entry with the same number in
                    // case 6 above.
                    adapter.addItem(new DetailItem("1. How to update the Zebra MC55E0 OS (WM6.5)", "https://notes.example/scanner/222223050213"));
                    adapter.addItem(new DetailItem("2. How to update the Zebra MC92N0 OS (WM6.5)", "https://notes.example/scanner/222223011601"));
                    adapter.addItem(new DetailItem("3. How to update the Zebra MC92N0 OS (Windows CE)", "https://notes.example/scanner/222221756262"));
                    adapter.addItem(new DetailItem("4. How to Update Zebra Mobile Computer Android OS  (Based on TC21, use micro SD card )", "https://notes.example/scanner/222307035031"));
                    adapter.addItem(new DetailItem("5. How to update the MC3300 OS", "https://youtu.be/zTOHeibzB6c"));
                    adapter.addItem(new DetailItem("6. OS update using ADB sideload ", "https://notes.example/scanner/222605980880"));
                }
                break;

                case 7 :
                {
                    adapter.addItem(new DetailItem("1. OCR Wedge Test Using Showcase", "https://notes.example/scanner/223142176121"));
                    adapter.addItem(new DetailItem("2. OCR Test Using DataWedge Demo App", "https://notes.example/scanner/223142302639"));
                    adapter.addItem(new DetailItem("3. Free Form OCR in Java (Korean Character Recognition)", "https://notes.example/scanner/223395635559"));
                    adapter.addItem(new DetailItem("4. Passport OCR Character Scan using DataWedge", "https://notes.example/scanner/223154772275"));
                }
                break;

                case 8 :
                {
                    // The five English entries pair one-to-one by number and link with the five
                    // Korean entries in case 8 above.
                    adapter.addItem(new DetailItem("1. How to set up basic settings for Zebra FX7500, FX9600 fixed RFID readers", "https://notes.example/scanner/222641845988"));
                    adapter.addItem(new DetailItem("2. Fixed RFID Product Documentation and SDK", "https://notes.example/scanner/222802020747"));
                    adapter.addItem(new DetailItem("3. FX9600 Device Wi-Fi Setup and RFID Reading Test", "https://notes.example/scanner/223156257893"));
                    adapter.addItem(new DetailItem("4. Zebra IoT Connector Test Using FX9600 ( MQTT, HTTP POST)", "https://notes.example/scanner/223763343348"));
                    adapter.addItem(new DetailItem("5. Zebra IoT Connector Test Using FX9600 ( TCP/IP, Keyboard-Emulation)", "https://notes.example/scanner/223763745179"));
                }
                break;

            }

        }

        // Binding happens only after filling, so the first layout draws the complete list.
        recyclerView.setAdapter(adapter);

        // The click helper receives this activity and the adapter it serves, along with the
        // literal arguments shown. It is attached after binding, but still inside onCreate, so it
        // is in place before any tap can be delivered.
        adapter.helper = new DetailClickContext(this, adapter, 6, false);
    }

    /**
     * Handles action bar item taps. Only the home (up) arrow is handled here; everything else goes
     * to the superclass. Declared final, so subclasses cannot add items through an override.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:{
                // Going back pops this screen and returns to whatever screen launched it, rather
                // than starting a parent activity anew. Returning true marks the tap as consumed
                // so no other handler sees it.
                onBackPressed();
                return true;
            }
        }
        // Any id other than home falls through to the superclass, which decides whether the item
        // is consumed.
        return super.onOptionsItemSelected(item);

    }


}
