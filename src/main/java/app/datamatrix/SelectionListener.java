/*
 * Turns a spinner selection into screen updates for three different fragments, chosen by the kind
 * value given at construction. Both callbacks switch on kind and forward to a private handler,
 * which casts owner to the fragment type it expects and then writes that fragment's public fields
 * or calls its render methods. The version handler builds a Data Matrix view itself from a fixed
 * prefix and a report name. The batch and link handlers pick Korean or English text from the first
 * configured locale and leave image drawing to the fragment.
 */
package app.datamatrix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;


import com.inet.wsdf.R;

import app.barcode.ui.BatchModeFragment;
import app.barcode.ui.LinkModeFragment;
import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;

import java.util.Locale;

/**
 * One spinner listener shared by several screens. kind picks the handler, and owner must be the
 * matching type: 0 VersionInfoFragment, 1 BatchModeFragment, 2 LinkModeFragment. A wrong owner type throws
 * ClassCastException on the first selection.
 */
public final class SelectionListener implements AdapterView.OnItemSelectedListener {

   /**
    * Selects the handler: 0 version report, 1 batch mode, 2 link mode. With any other value both
    * callbacks do nothing.
    */
   public final int kind;
   /**
    * Held as Object so one class can serve all three screens. Its real type is checked only by the
    * cast inside each handler.
    */
   public final Object owner;
	
	public SelectionListener(int kind, Object owner) {
	      this.kind = kind;
	      this.owner = owner;
	}

   @Override
   public void onItemSelected(final AdapterView<?> parent, 
                              final View view, 
                              final int pos, 
                              final long id) {
      switch (kind) {
         case 0: onVersionReportSelected(parent, view, pos, id); break;
         case 1: onBatchModeSelected(parent, view, pos, id); break;
         case 2: onLinkModeSelected(parent, view, pos, id); break;
      }
   }

   @Override
   public void onNothingSelected(final AdapterView<?> parent) {
      // Only kinds 0 to 2 are dispatched here. Any other kind is ignored.
      switch (kind) {
         case 0: onVersionReportNothingSelected(parent); break;
         case 1: onBatchModeNothingSelected(parent); break;
         case 2: onLinkModeNothingSelected(parent); break;
      }
   }

   /**
    * Shows the text for the chosen link mode and asks the fragment to render the matching image.
    * Only positions 0 and 1 are handled; any other position leaves the title, subtitle and image
    * as they were.
    */
   private void onLinkModeSelected(final AdapterView<?> parent, 
                                   final View view, 
                                   final int pos, 
                                   final long id) {
      LinkModeFragment obj = (LinkModeFragment) owner;
      // Only the first locale in the configuration's list is consulted. Configuration.getLocales
      // needs API level 24 or later.
      Locale locale = obj.getResources().getConfiguration().getLocales().get(0);
      String sLanguageTag = locale.toLanguageTag();

      // The tag must match exactly, so a Korean locale with another region or with no region, such
      // as "ko", falls to the English branch.
      if (sLanguageTag.equals("ko-KR")) {
          switch (pos) {
              case 0:
                  obj.titleText.setText("Multipoint-to-Point Mode");
                  obj.subTitleText.setText("- Multipoint-to-Point 통신 모드를 사용하면 최대 7개의 Bluetooth 스캐너를 하나의 크래들에 연결해서 사용 할 수 있습니다.\"\n\n<작업 방법>\n1.첫 번째 스캐너로  크래들의 페어링 바코드를 스캔하고 블루투스 연결합니다. \n2.연결된 스캐너로 Multipoint-to-Point Mode 바코드를 읽고 세팅합니다\n3.나머지 스캐너는 크래들에 있는 페어링 바코드만 스캔하고 Bluetooth 연결해서 사용하면 됩니다");
                  // The image code for each position is the same in both language branches; only
                  // the title and subtitle text differ.
                  obj.renderImage("N021A1");
                  break;
              case 1:
                  obj.titleText.setText("*Point-to-Point Mode");
                  obj.subTitleText.setText("- 스캐너와 크래들간 1:1 통신시 사용합니다.  \n");
                  obj.renderImage("N021A0");
                  break;
          }
      } else {
          switch (pos) {
              case 0:
                  obj.titleText.setText("Multipoint-to-Point Mode");
                  obj.subTitleText.setText("- Multipoint-to-Point communication mode allows up to seven digital scanners to pair to one cradle.\"\n\n<How to Use>\n1.Scan the cradle's pairing barcode with the first scanner and connect it to Bluetooth. \n2.Read and set the Multipoint-to-Point Mode barcode with the connected scanner\n3.The rest of the scanner only needs to scan the pairing barcode on the cradle and connect it Bluetooth.");
                  obj.renderImage("N021A1");
                  break;
              case 1:
                  obj.titleText.setText("*Point-to-Point Mode");
                  obj.subTitleText.setText("- Used for 1:1 communication between scanner and cradle.  \n");
                  obj.renderImage("N021A0");
                  break;
          }
      }
   }


   /**
    * Stores the chosen report name on the fragment and replaces the contents of the LLMatrix2
    * layout with a newly built Data Matrix view that encodes it.
    */
   private void onVersionReportSelected(final AdapterView<?> parent, 
                                        final View view, 
                                        final int pos, 
                                        final long id) {
     VersionInfoFragment obj = (VersionInfoFragment) owner;
      // Positions 0 to 2 follow the order of the fragment's spinner items. Any other position
      // keeps whatever selectedReport already held.
      switch (pos) {
         case 0:
            obj.selectedReport = "STIREV";
            break;
         case 1:
            obj.selectedReport = "STISERIAL";
            break;
         case 2:
            obj.selectedReport = "STIMFGINFO";
            break;
      }
      // For position 1 the encoded content becomes "~3STISERIAL".
      String barcodeData = "~3" + obj.selectedReport;
      // requireActivity throws IllegalStateException if the fragment is not attached to an
      // activity when a selection arrives.
      LinearLayout parentLayout = obj.requireActivity().findViewById(R.id.LLMatrix2);
      // Clearing first keeps exactly one matrix view in the layout instead of stacking a new one
      // on each selection.
      parentLayout.removeAllViews();

      // A layout wider than it is tall gets its height set to its width. Before the first layout
      // pass both sizes are 0, so nothing changes then.
      if (parentLayout.getWidth() > parentLayout.getHeight()) {
        parentLayout.getLayoutParams().height = parentLayout.getWidth();
      }

      // A new view and encoder are built on every selection, with the same quiet zone, module
      // size, margin and minimum size as the serial settings screen.
      DatamatrixView matrixTMP = new DatamatrixView(obj.requireActivity());
      matrixTMP.setDatamatrix(new DataMatrixEncoder());
      matrixTMP.getDatamatrix().content = barcodeData;
      matrixTMP.getDatamatrix().quietZone = 5;
      matrixTMP.moduleSize = 10;
      matrixTMP.margin = 5;
      matrixTMP.setMinimumHeight(100);
      matrixTMP.setMinimumWidth(100);
      parentLayout.addView(matrixTMP);
   }
   
   /**
    * Updates the batch mode screen for the chosen position. It shows or hides the two extra
    * layouts, sets the title and subtitle in the locale's language, and passes an image code and
    * the position to renderBatchImages.
    */
   private void onBatchModeSelected(final AdapterView<?> parentView, 
                                    final View selectedView, 
                                    final int position, 
                                    final long id) {
      BatchModeFragment obj = (BatchModeFragment) owner;

      // Both layouts are hidden first so that each case only turns on what it needs; without this,
      // a layout shown for an earlier choice would stay visible. Positions above 4 leave both
      // hidden and the text unchanged.
      obj.primaryLayout.setVisibility(View.GONE);
      obj.secondaryLayout.setVisibility(View.GONE);
      
      Locale locale = obj.getResources().getConfiguration().getLocales().get(0);
      String sLanguageTag = locale.toLanguageTag();

      // Uses the same exact "ko-KR" match as the link mode handler; every other locale gets the
      // English text.
      if (sLanguageTag.equals("ko-KR")) {
         switch (position) {
            case 0:
               obj.titleText.setText("*Normal (default)");
               obj.subTitleText.setText("- 스캔 된 데이터를 바로 호스트(PC)로 전송합니다.");
               obj.renderBatchImages("N022000", 0);
               break;
            case 1:
               obj.titleText.setText("Out of Range Batch Mode");
               obj.subTitleText.setText("- 스캐너가 무선 범위를 벗어나 연결이 끊어졌을 때 자동으로 데이터가 저장이 되고 다시 무선 연결이 되면 저장된 데이터가 호스트(PC)로 전송됩니다.");
               obj.renderBatchImages("N022001", 1);
               break;
            case 2:
               // Standard batch mode is the only choice that shows both extra layouts.
               obj.primaryLayout.setVisibility(View.VISIBLE);
               obj.secondaryLayout.setVisibility(View.VISIBLE);
               obj.titleText.setText("Standard Batch Mode");
               obj.subTitleText.setText("- 스캔 된 데이터를 저장하고 Send Batch Data 스캔시 저장된 데이터를 호스트(PC)로 전송합니다.\n\n<작업 방법>\n1.Batch Mode 시작 : Enter Batch Mode 바코드 스캔\n2.스캔 작업 : 저장할 바코드 스캔\n3.데이터 전송 : Send Batch Data 바코드 스캔\n");
               obj.renderBatchImages("N022002", 2);
               break;
            case 3:
               // Cradle contact mode shows only the primary layout. The secondary layout stays
               // hidden from the reset above.
               obj.primaryLayout.setVisibility(View.VISIBLE);
               obj.titleText.setText("Cradle Contact Batch Mode");
               obj.subTitleText.setText("- 스캔 된 데이터를 저장하고 크래들에 스캐너를 올려 놓으면 저장된 데이터가 호스트(PC)로 전송됩니다.\n\n<작업 방법>\n1.Batch Mode 시작 : Enter Batch Mode 바코드 스캔\n2.스캔 작업 : 저장할 바코드 스캔\n3.데이터 전송 : 크래들에 본체를 올려놓는다");
               obj.renderBatchImages("N022003", 3);
               break;
            case 4:
               obj.titleText.setText("Batch Only Mode");
               obj.subTitleText.setText("- 배치 전용 모드로 스캔된 모든 바코드 데이터를 저장합니다. ( Bluetooth Radio Off )\n- 크래들에 스캐너를 올려 놓으면 저장된 데이터가 PC로 전송됩니다.\n");
               obj.renderBatchImages("N022004", 4);
               break;
         }
      }
      else {
         // This branch uses the same positions, layout visibility and image codes as the Korean
         // branch, so a change to those rules must be made in both.
         switch (position) {
            case 0:
               obj.titleText.setText("*Normal (default)");
               obj.subTitleText.setText("- Do not batch data. The digital scanner attempts to transmit every scanned bar code");
               obj.renderBatchImages("N022000", 0);
               break;
            case 1:
               obj.titleText.setText("Out of Range Batch Mode");
               obj.subTitleText.setText("- The digital scanner starts storing bar code data when it loses its connection to a remote device. \nData transmission is triggered by reestablishing the connection with the remote device");
               obj.renderBatchImages("N022001", 1);
               break;
            case 2:
               obj.primaryLayout.setVisibility(View.VISIBLE);
               obj.secondaryLayout.setVisibility(View.VISIBLE);
               obj.titleText.setText("Standard Batch Mode");
               obj.subTitleText.setText("- The digital scanner starts storing bar code data after Enter Batch Mode is scanned. \nData transmission is triggered by scanning Send Batch Data.\n\n<How to Use>\n1.Set Batch Mode: Standard Batch Mode Barcode Scan\n2.Start Batch Mode : Enter Batch Mode Barcode Scan\n3.Barcode Scan\n4.Data Transfer: Send Batch Data Barcode Scan\n");
               obj.renderBatchImages("N022002", 2);
               break;
            case 3:
               obj.primaryLayout.setVisibility(View.VISIBLE);
               obj.titleText.setText("Cradle Contact Batch Mode");
               obj.subTitleText.setText("- The digital scanner starts storing bar code data when Enter Batch Mode is scanned. \nData transmission is triggered by insertion of the digital scanner into the cradle.\n\n<How to Use>\n1.Set Batch Mode: Cradle Contact Batch Mode Barcode Scan\n2.Start Batch Mode: Enter Batch Mode Barcode Scan\n3.Barcode Scan\n4.Data Transfer: Place the digital scanner on the cradle.\n");
               obj.renderBatchImages("N022003", 3);
               break;
            case 4:
               obj.titleText.setText("Batch Only Mode");
               obj.subTitleText.setText("-The scanner radio is turned off and the scanner stores all bar code data. \nData transmission is triggered by insertion of the scanner into the cradle.\n");
               obj.renderBatchImages("N022004", 4);
               break;
         }
      }
   }


   /**
    * When the selection is cleared, the fragment's text, images and selectedReport stay as they
    * are.
    */
   private void onVersionReportNothingSelected(final AdapterView<?> parent) {
      // Do nothing.
   }

   private void onBatchModeNothingSelected(final AdapterView<?> parent) {
      // Do nothing.
   }

   private void onLinkModeNothingSelected(final AdapterView<?> parent) {
      // Do nothing.
   }



}
