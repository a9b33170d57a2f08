/*
 * Dispatches view clicks from many screens through one listener class: the constructor stores an
 * integer kind and a target object, and onClick casts the target to the type that kind expects and
 * calls the matching handler. Four handlers flip a master checkbox, set every option checkbox and
 * control on that fragment to the master's new state, then ask the fragment to redraw its code.
 * The RecyclerView row handlers find the clicked item through the holder owner's helper and either
 * open a URL or start a detail activity. Other branches open fixed web links, build a Bluetooth
 * pairing Data Matrix from spinner and text input, or handle the toolbar, the navigation drawer
 * and the action mode.
 */
package listeners;

import util.DetailClickContext;

import settings.Prefs;

import app.datamatrix.DatamatrixConfigFragment;
import app.datamatrix.ScanInterfaceFragment;
import app.datamatrix.ScannerOptionsFragment;
import app.datamatrix.SerialSettingsFragment;

import app.barcode.ui.BatchModeFragment;
import app.barcode.ui.DeviceSettingsFragment;
import app.barcode.ui.LinkModeFragment;

import adapters.DetailAdapter;
import adapters.DetailHolder;
import adapters.DetailItem;
import adapters.LinkItem;
import adapters.ProductInfoHolder;
import adapters.SettingEntry;
import adapters.SettingHolder;

import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;

import androidx.fragment.app.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.inet.barcodesetting.R;
import com.inet.barcodesetting.barcode_scan.BarcodeGenerationActivity;
import com.inet.barcodesetting.other_settings.OtherSettingActivity;
import com.inet.barcodesetting.other_settings.OtherSettingDetailActivity;
import com.inet.barcodesetting.other_settings.ProductInfoActivity;
import com.inet.barcodesetting.other_settings.ProductInfoDetailActivity;

/**
 * Pairs a kind code with a target so one class can serve many views; nothing checks the pair at
 * construction, so a target of the wrong type only fails with ClassCastException when the view is
 * clicked.
 */
public final class ClickActionListener implements View.OnClickListener {
   /**
    * Selects the branch in onClick; values with no case fall to the default branch, which
    * collapses a Toolbar.
    */
   public final int kind;
   /**
    * The object each branch casts and acts on; it must match the type that kind expects.
    */
   public final Object target;

   public ClickActionListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   // The header checkbox checks or unchecks every option together with its control.
   public static void toggleSerialSettings(SerialSettingsFragment fragment, View view) {
      // The header is flipped first so that its new state, read on the next line, decides the
      // outcome: every option is set to that state rather than flipped one by one, so a mix of
      // checked and unchecked options always ends uniform.
      fragment.headerToggle.toggle();
      if (fragment.headerToggle.isChecked()) {
         fragment.portTypeEnabled.setChecked(true);
         fragment.baudRateEnabled.setChecked(true);
         fragment.parityEnabled.setChecked(true);
         fragment.stopBitsEnabled.setChecked(true);
         fragment.dataBitsEnabled.setChecked(true);
         fragment.flowControlEnabled.setChecked(true);
         fragment.handshakeEnabled.setChecked(true);
         fragment.ackTimeoutEnabled.setChecked(true);
         fragment.rtsModeEnabled.setChecked(true);
         // Each control's look is set to match its checkbox, so the control and its checkbox stay
         // in step.
         fragment.portType.setEnabledAppearance(true);
         fragment.baudRate.setEnabledAppearance(true);
         fragment.parity.setEnabledAppearance(true);
         fragment.stopBits.setEnabledAppearance(true);
         fragment.dataBits.setEnabledAppearance(true);
         fragment.flowControl.setEnabledAppearance(true);
         fragment.handshake.setEnabledAppearance(true);
         fragment.ackTimeout.setEnabledAppearance(true);
         fragment.rtsMode.setEnabledAppearance(true);
      } else {
         fragment.portTypeEnabled.setChecked(false);
         fragment.baudRateEnabled.setChecked(false);
         fragment.parityEnabled.setChecked(false);
         fragment.stopBitsEnabled.setChecked(false);
         fragment.dataBitsEnabled.setChecked(false);
         fragment.flowControlEnabled.setChecked(false);
         fragment.handshakeEnabled.setChecked(false);
         fragment.ackTimeoutEnabled.setChecked(false);
         fragment.rtsModeEnabled.setChecked(false);
         fragment.portType.setEnabledAppearance(false);
         fragment.baudRate.setEnabledAppearance(false);
         fragment.parity.setEnabledAppearance(false);
         fragment.stopBits.setEnabledAppearance(false);
         fragment.dataBits.setEnabledAppearance(false);
         fragment.flowControl.setEnabledAppearance(false);
         fragment.handshake.setEnabledAppearance(false);
         fragment.ackTimeout.setEnabledAppearance(false);
         fragment.rtsMode.setEnabledAppearance(false);
      }

      // Runs once, after every box and control is set, so the barcode is rebuilt from the final
      // selection in both branches.
      fragment.updateBarcode();
   }

   /**
    * Clicks are ignored when getAdapterPosition() gives NO_POSITION or the owner has no helper.
    * Otherwise the position indexes the adapter's items.
    */
   public static void openDetailLink(DetailHolder holder, View view) {
      // The position is NO_POSITION while the item is being removed or the layout is pending;
      // indexing the list with it would fail, so such clicks do nothing.
      int position = holder.getAdapterPosition();
      if (position != RecyclerView.NO_POSITION) {
         DetailClickContext helper = holder.owner.helper;
         if (helper != null) {
            // The helper's host must be an OtherSettingDetailActivity; any other host throws
            // ClassCastException here.
            OtherSettingDetailActivity host = (OtherSettingDetailActivity)helper.host;
            DetailItem item = (DetailItem)((DetailAdapter)helper.adapter).items.get(position);

            try {
               // The item's url is parsed without checks; when no installed app accepts the VIEW
               // intent, ActivityNotFoundException is caught below and a toast replaces a crash.
               host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(item.url)));
            } catch (ActivityNotFoundException e) {
               Toast.makeText(host, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Same master-checkbox pattern as toggleSerialSettings, covering eight Data Matrix options and
    * their dropdowns and ending with refreshMatrix.
    */
   public static void toggleDatamatrixConfig(DatamatrixConfigFragment fragment, View view) {
      fragment.masterCheck.toggle();
      if (fragment.masterCheck.isChecked()) {
         fragment.zoneCheck.setChecked(true);
         fragment.zoneLevelCheck.setChecked(true);
         fragment.rangeCheck.setChecked(true);
         fragment.enableCheck.setChecked(true);
         fragment.illuminationCheck.setChecked(true);
         fragment.statusCheck.setChecked(true);
         fragment.delayCheck.setChecked(true);
         fragment.detectCheck.setChecked(true);
         fragment.zoneDropdown.setEnabledAppearance(true);
         fragment.zoneLevelDropdown.setEnabledAppearance(true);
         fragment.rangeDropdown.setEnabledAppearance(true);
         fragment.enableDropdown.setEnabledAppearance(true);
         fragment.illuminationDropdown.setEnabledAppearance(true);
         fragment.statusDropdown.setEnabledAppearance(true);
         fragment.delayDropdown.setEnabledAppearance(true);
         fragment.detectDropdown.setEnabledAppearance(true);
      } else {
         fragment.zoneCheck.setChecked(false);
         fragment.zoneLevelCheck.setChecked(false);
         fragment.rangeCheck.setChecked(false);
         fragment.enableCheck.setChecked(false);
         fragment.illuminationCheck.setChecked(false);
         fragment.statusCheck.setChecked(false);
         fragment.delayCheck.setChecked(false);
         fragment.detectCheck.setChecked(false);
         fragment.zoneDropdown.setEnabledAppearance(false);
         fragment.zoneLevelDropdown.setEnabledAppearance(false);
         fragment.rangeDropdown.setEnabledAppearance(false);
         fragment.enableDropdown.setEnabledAppearance(false);
         fragment.illuminationDropdown.setEnabledAppearance(false);
         fragment.statusDropdown.setEnabledAppearance(false);
         fragment.delayDropdown.setEnabledAppearance(false);
         fragment.detectDropdown.setEnabledAppearance(false);
      }

      fragment.refreshMatrix();
   }

   /**
    * Uses the same position and helper guards as openDetailLink, but Prefs.useFirstLink is read on
    * each click, so changing it redirects later clicks without rebuilding the list.
    */
   public static void openProductLink(ProductInfoHolder holder, View view) {
      int position = holder.getAdapterPosition();
      if (position != RecyclerView.NO_POSITION) {
         DetailClickContext helper = holder.owner.helper;
         if (helper != null) {
            LinkItem item = (LinkItem)((DetailAdapter)helper.adapter).items.get(position);
            boolean useFirstLink = Prefs.useFirstLink;
            ProductInfoDetailActivity host = (ProductInfoDetailActivity)helper.host;
            // True opens primaryUrl and false opens secondaryUrl; both share the same catch and
            // toast for a missing browser.
            if (useFirstLink) {
               try {
                  host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(item.primaryUrl)));
               } catch (ActivityNotFoundException e) {
                  Toast.makeText(host, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
                  e.printStackTrace();
               }
            } else {
               try {
                  host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(item.secondaryUrl)));
               } catch (ActivityNotFoundException e) {
                  Toast.makeText(host, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
                  e.printStackTrace();
               }
            }
         }
      }
   }

   /**
    * The check is on the raw text, so input of only spaces is not empty and reaches
    * generateBarcode; the selected type must be a String or the cast fails.
    */
   public static void onGenerateClick(BarcodeGenerationActivity activity, View view) {
      if (activity.inputField.getText().toString().isEmpty()) {
         // Tells the user to enter text and generates nothing.
         Toast.makeText(activity, "문자를 입력해주세요", Toast.LENGTH_LONG).show();
      } else {
         activity.generateBarcode((String)activity.typeSpinner.getSelectedItem(), activity.inputField.getText().toString());
      }
   }

   /**
    * Accepts any Fragment; in the catch, requireActivity throws IllegalStateException if the
    * fragment is no longer attached.
    */
   public static void openBatchModeLink(Fragment fragment, View view) {
      try {
         fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://blog.example/posts/1001")));
      } catch (ActivityNotFoundException e) {
         Toast.makeText(fragment.requireActivity(), "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
         e.printStackTrace();
      }
   }

   /**
    * Reached from onClick's default branch with the listener itself, so any unmatched kind needs a
    * Toolbar as its target.
    */
   public static void collapseToolbarActionView(ClickActionListener listener, View view) {
      ((Toolbar)listener.target).collapseActionView();
   }

   /**
    * Starts a detail activity and passes the row position and the item's title as the extras
    * "position" and "title".
    */
   public static void openSettingDetail(SettingHolder holder, View view) {
      int position = holder.getAdapterPosition();
      if (position != RecyclerView.NO_POSITION) {
         DetailClickContext helper = holder.owner.helper;
         if (helper != null) {
            // Helper kind 5 means the host is an OtherSettingActivity; every other value is
            // treated as a ProductInfoActivity, and the cast fails if it is not.
            switch (helper.kind) {
               case 5:
                  // The intent is built with the clicked view's context but started from the host
                  // activity.
                  Intent settingIntent = new Intent(view.getContext(), OtherSettingDetailActivity.class);
                  settingIntent.putExtra("position", position);
                  settingIntent.putExtra("title", ((SettingEntry)((DetailAdapter)helper.adapter).items.get(position)).title);
                  ((OtherSettingActivity)helper.host).startActivity(settingIntent);
                  return;
               default:
                  Intent productIntent = new Intent(view.getContext(), ProductInfoDetailActivity.class);
                  productIntent.putExtra("position", position);
                  productIntent.putExtra("title", ((SettingEntry)((DetailAdapter)helper.adapter).items.get(position)).title);
                  ((ProductInfoActivity)helper.host).startActivity(productIntent);
                  return;
            }
         }
      }
   }

   /**
    * Same master-checkbox pattern for eight scanner options, ending with updateDatamatrix so the
    * code matches the new choices.
    */
   public static void toggleScannerOptions(ScannerOptionsFragment fragment, View view) {
      fragment.enhancedCheck.toggle();
      if (fragment.enhancedCheck.isChecked()) {
         fragment.enhancedCheckBox.setChecked(true);
         fragment.powerCheck.setChecked(true);
         fragment.pickCheck.setChecked(true);
         fragment.colorCheck.setChecked(true);
         fragment.levelCheck.setChecked(true);
         fragment.picklistCheck.setChecked(true);
         fragment.displayCheck.setChecked(true);
         fragment.codeIdCheck.setChecked(true);
         fragment.enhancedOption.setEnabledAppearance(true);
         fragment.powerOption.setEnabledAppearance(true);
         fragment.pickOption.setEnabledAppearance(true);
         fragment.colorOption.setEnabledAppearance(true);
         fragment.levelOption.setEnabledAppearance(true);
         fragment.picklistOption.setEnabledAppearance(true);
         fragment.displayOption.setEnabledAppearance(true);
         fragment.codeIdOption.setEnabledAppearance(true);
      } else {
         fragment.enhancedCheckBox.setChecked(false);
         fragment.powerCheck.setChecked(false);
         fragment.pickCheck.setChecked(false);
         fragment.colorCheck.setChecked(false);
         fragment.levelCheck.setChecked(false);
         fragment.picklistCheck.setChecked(false);
         fragment.displayCheck.setChecked(false);
         fragment.codeIdCheck.setChecked(false);
         fragment.enhancedOption.setEnabledAppearance(false);
         fragment.powerOption.setEnabledAppearance(false);
         fragment.pickOption.setEnabledAppearance(false);
         fragment.colorOption.setEnabledAppearance(false);
         fragment.levelOption.setEnabledAppearance(false);
         fragment.picklistOption.setEnabledAppearance(false);
         fragment.displayOption.setEnabledAppearance(false);
         fragment.codeIdOption.setEnabledAppearance(false);
      }

      fragment.updateDatamatrix();
   }

   /**
    * Same pattern for twelve interface options; delayCheck and delayCheckBox are separate boxes,
    * and both are set.
    */
   public static void toggleScanInterface(ScanInterfaceFragment fragment, View view) {
      fragment.interfaceCheck.toggle();
      if (fragment.interfaceCheck.isChecked()) {
         fragment.usbCheck.setChecked(true);
         fragment.delayCheck.setChecked(true);
         fragment.startupCheck.setChecked(true);
         fragment.sendCheck.setChecked(true);
         fragment.beepCheck.setChecked(true);
         fragment.delayCheckBox.setChecked(true);
         fragment.prefixCheck.setChecked(true);
         fragment.suffixCheck.setChecked(true);
         fragment.inverseCheck.setChecked(true);
         fragment.caseCheck.setChecked(true);
         fragment.caseConversionCheck.setChecked(true);
         fragment.codeIdCheck.setChecked(true);
         fragment.interfaceType.setEnabledAppearance(true);
         fragment.usbDelay.setEnabledAppearance(true);
         fragment.startupOption.setEnabledAppearance(true);
         fragment.sendOption.setEnabledAppearance(true);
         fragment.beepOption.setEnabledAppearance(true);
         fragment.interCharacterDelay.setEnabledAppearance(true);
         fragment.prefixOption.setEnabledAppearance(true);
         fragment.suffixOption.setEnabledAppearance(true);
         fragment.inverseOption.setEnabledAppearance(true);
         fragment.caseOption.setEnabledAppearance(true);
         fragment.caseConversion.setEnabledAppearance(true);
         fragment.codeIdOption.setEnabledAppearance(true);
      } else {
         fragment.usbCheck.setChecked(false);
         fragment.delayCheck.setChecked(false);
         fragment.startupCheck.setChecked(false);
         fragment.sendCheck.setChecked(false);
         fragment.beepCheck.setChecked(false);
         fragment.delayCheckBox.setChecked(false);
         fragment.prefixCheck.setChecked(false);
         fragment.suffixCheck.setChecked(false);
         fragment.inverseCheck.setChecked(false);
         fragment.caseCheck.setChecked(false);
         fragment.caseConversionCheck.setChecked(false);
         fragment.codeIdCheck.setChecked(false);
         fragment.interfaceType.setEnabledAppearance(false);
         fragment.usbDelay.setEnabledAppearance(false);
         fragment.startupOption.setEnabledAppearance(false);
         fragment.sendOption.setEnabledAppearance(false);
         fragment.beepOption.setEnabledAppearance(false);
         fragment.interCharacterDelay.setEnabledAppearance(false);
         fragment.prefixOption.setEnabledAppearance(false);
         fragment.suffixOption.setEnabledAppearance(false);
         fragment.inverseOption.setEnabledAppearance(false);
         fragment.caseOption.setEnabledAppearance(false);
         fragment.caseConversion.setEnabledAppearance(false);
         fragment.codeIdOption.setEnabledAppearance(false);
      }

      fragment.updateDatamatrix();
   }

   public static void toggleDrawer(DrawerLayout drawer, View view) {
      // When the drawer is open and not locked open, it closes. Otherwise it opens unless it is
      // locked closed.
      int lockMode = drawer.getDrawerLockMode(GravityCompat.START);
      // isDrawerVisible is true even when the drawer is only partly open, for example during a
      // drag, so a click at that moment closes it.
      if (drawer.isDrawerVisible(GravityCompat.START) && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
         drawer.closeDrawer(GravityCompat.START);
      } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
         drawer.openDrawer(GravityCompat.START);
      }

   }

   @Override
   public final void onClick(View view) {
      // Kinds 0 to 7, 9 to 11, 13 and 16 each expect a specific target type. Every other kind
      // treats the target as a Toolbar.
      switch (this.kind) {
         // Kind 0: the generate button on the barcode screen.
         case 0:
            onGenerateClick((BarcodeGenerationActivity)this.target, view);
            return;
         case 1:
            toggleSerialSettings((SerialSettingsFragment)this.target, view);
            return;
         case 2:
            toggleDatamatrixConfig((DatamatrixConfigFragment)this.target, view);
            return;
         case 3:
            toggleScanInterface((ScanInterfaceFragment)this.target, view);
            return;
         case 4:
            toggleScannerOptions((ScannerOptionsFragment)this.target, view);
            return;
         case 5:
            openBatchModeLink((BatchModeFragment)this.target, view);
            return;
         case 6:
            // Kind 6 repeats openBatchModeLink inline, with its own fixed link.
            Fragment linkFragment = (LinkModeFragment)this.target;

            try {
               linkFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://blog.example/posts/1002")));
            } catch (ActivityNotFoundException e) {
               Toast.makeText(linkFragment.requireActivity(), "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
               e.printStackTrace();
            }

            return;
         case 7:
            // Kind 7 turns three spinner choices and a typed Bluetooth MAC into a pairing Data
            // Matrix, or shows a toast explaining why it cannot.
            DeviceSettingsFragment settings = (DeviceSettingsFragment)this.target;
            int defaultsPosition = settings.defaultsSpinner.getSelectedItemPosition();
            String defaultsCode;
            // Position 1 gives "DF" and 2 gives "DR"; position 0 and any other value add nothing
            // to the payload.
            if (defaultsPosition != 0) {
               if (defaultsPosition != 1) {
                  if (defaultsPosition != 2) {
                     defaultsCode = "";
                  } else {
                     defaultsCode = "DR";
                  }
               } else {
                  defaultsCode = "DF";
               }
            } else {
               defaultsCode = "";
            }

            int connectionPosition = settings.connectionSpinner.getSelectedItemPosition();
            String connectionCode;
            // Positions 0 to 3 give "H0C", "H11", "H16" and "H0E"; any other position gives an
            // empty code.
            if (connectionPosition != 0) {
               if (connectionPosition != 1) {
                  if (connectionPosition != 2) {
                     if (connectionPosition != 3) {
                        connectionCode = "";
                     } else {
                        connectionCode = "H0E";
                     }
                  } else {
                     connectionCode = "H16";
                  }
               } else {
                  connectionCode = "H11";
               }
            } else {
               connectionCode = "H0C";
            }

            int osPosition = settings.osSpinner.getSelectedItemPosition();
            String osCode;
            // Positions 1 to 4 give "O0" to "O3"; position 0 and any other value add nothing.
            if (osPosition != 0) {
               if (osPosition != 1) {
                  if (osPosition != 2) {
                     if (osPosition != 3) {
                        if (osPosition != 4) {
                           osCode = "";
                        } else {
                           osCode = "O3";
                        }
                     } else {
                        osCode = "O2";
                     }
                  } else {
                     osCode = "O1";
                  }
               } else {
                  osCode = "O0";
               }
            } else {
               osCode = "";
            }

            // Trimming means surrounding spaces neither fail the character check nor count toward
            // the length.
            String macAddress = settings.nameInput.getText().toString().trim();
            if (!macAddress.equals("")) {
               // Only hex digits and colons are allowed; any other character stops the build with
               // a toast, before the length check.
               if (!macAddress.matches("[0-9a-fA-F\\:]*")) {
                  // Tells the user to enter only digits, a-f, A-F and colons.
                  settings.showToast("숫자와 a-f, A-F, : 만 입력해 주세요");
                  return;
               }

               // Colons are removed before the length check, so the address passes with or without
               // separators, wherever the colons sit, as long as exactly 12 hex digits remain.
               macAddress = macAddress.replace(":", "");
               if (macAddress.length() == 12) {
                  // Example: spinner positions 1, 0 and 2 give "P" + "DF" + "H0C" + "O1" + "A" +
                  // the 12 digits, and content then prefixes "~3".
                  String payload = "P" + defaultsCode + connectionCode + osCode + "A" + macAddress;
                  String content = "~3" + payload;
                  LinearLayout container = settings.requireActivity().findViewById(R.id.layout_pairing_barcode);
                  // Earlier codes are removed first, so repeated clicks replace the shown code
                  // instead of stacking new ones below it.
                  container.removeAllViews();
                  DatamatrixView matrixView = new DatamatrixView(settings.requireActivity());
                  matrixView.setDatamatrix(new DataMatrixEncoder());
                  matrixView.getDatamatrix().content = content;
                  // The quiet zone, module size and margin are fixed values, and the view is given
                  // a minimum size of 100 by 100.
                  matrixView.getDatamatrix().quietZone = 5;
                  matrixView.moduleSize = 10;
                  matrixView.margin = 5;
                  matrixView.setMinimumHeight(100);
                  matrixView.setMinimumWidth(100);
                  container.addView(matrixView);
                  return;
               }

               // Any count other than 12 hex digits, after the colons are removed, ends here with
               // a request for a 12-digit Bluetooth MAC address.
               settings.showToast("12자리 Bluetooth Mac 주소만 입력해 주세요");
               return;
            }

            // Empty input, including input of only spaces, ends here with a request for the
            // address.
            settings.showToast("Bluetooth Mac Address를 입력해 주세요");
            return;
         case 9:
            openDetailLink((DetailHolder)this.target, view);
            return;
         case 10:
            openSettingDetail((SettingHolder)this.target, view);
            return;
         case 11:
            openProductLink((ProductInfoHolder)this.target, view);
            return;
         case 13:
            toggleDrawer((DrawerLayout)this.target, view);
            return;
         // Kind 16 ends the action mode the target holds.
         case 16:
            ((ActionMode)this.target).finish();
            return;
         default:
            collapseToolbarActionView(this, view);
      }
   }
}
