/*
 * Turns layout resource ids and view tags into data binding objects for this app's layouts.
 * getDataBinder first maps an R.layout id to a small internal number from 1 to 155 through
 * INTERNAL_LAYOUT_ID_LOOKUP. A switch on that number then requires the root view's tag to equal
 * the one string that layout carries, and only on a match does it construct that layout's binding
 * around the view. getLayoutId works the other way, from a tag string back to the R.layout id,
 * through the lazily built InnerLayoutIdLookup map. Both tables are filled once in static
 * initializers and only read afterwards, so every layout needs a constant, a lookup put, a switch
 * case and a tag entry that agree.
 */
package com.fenvaza.mallcomm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.ItemActionButtonPairBinding;
import databinding.ItemAwardsPersonSelectionBinding;
import databinding.ItemAwardsSmallAwardSummaryIconBinding;
import databinding.ItemFoodBasketViewButtonBinding;
import databinding.ItemFoodOrderStoreBinding;
import databinding.ItemFoodProductRowBinding;
import databinding.ItemPortfolioSwitchOptionBinding;
import databinding.ItemStreamDetailsWebviewBinding;
import databinding.ItemViewGridBinding;
import databinding.PreloginFieldSelectionBinding;
import databinding.ContentStorageManagementLayoutBinding;
import databinding.ProfileFieldCheckboxBinding;
import databinding.ItemAwardsAwardSelectionRowBinding;
import databinding.ItemAwardsPersonSelectionCantFindBinding;
import databinding.ItemAwardsStepTitleBinding;
import databinding.ItemFoodBasketViewButtonInternalBinding;
import databinding.ItemFoodOrderSummaryBinding;
import databinding.ItemFooterSpacerBinding;
import databinding.ItemResponseButtonBinding;
import databinding.ItemStreamRowBaseBinding;
import databinding.ItemViewLabelPlainBinding;
import databinding.PreloginFieldSelectionWrapperBinding;
import databinding.DialogAwardsAwardInformationBinding;
import databinding.ProfileFieldSelectionBinding;
import databinding.ItemAwardsButtonBinding;
import databinding.ItemAwardsPersonSelectionFailureBinding;
import databinding.ItemAwardsSubmittedBinding;
import databinding.ItemFoodCategoryHeaderBinding;
import databinding.ItemFoodOrderSummaryItemBinding;
import databinding.ItemHorizontalDividerBinding;
import databinding.ItemResponseButtonPairBinding;
import databinding.ItemStreamRowBinding;
import databinding.ItemViewLabelSectionBinding;
import databinding.PreloginFieldWrapperBinding;
import databinding.DialogAwardsAwardReceivedBinding;
import databinding.QuickShareCategoryButtonBinding;
import databinding.ItemAwardsButtonFooterBinding;
import databinding.ItemAwardsPersonSelectionNoResultsBinding;
import databinding.ItemAwardsSubtitleBinding;
import databinding.ItemFoodCategoryRowBinding;
import databinding.ItemFoodOrderSummaryValueBinding;
import databinding.ItemImageDrawableBinding;
import databinding.ItemStreamDetailsBinding;
import databinding.ItemStreamRowEventBinding;
import databinding.ItemViewListBinding;
import databinding.PreloginForgottenPasswordActivityBinding;
import databinding.DialogContainerBinding;
import databinding.StandardPreloginCheckEmailBinding;
import databinding.ItemAwardsButtonTextBinding;
import databinding.ItemAwardsPersonSelectionRowBinding;
import databinding.ItemAwardsTitleBinding;
import databinding.ItemFoodCheckoutDeliveryOptionBinding;
import databinding.ItemFoodProductAddBinding;
import databinding.ItemListDetailsFragmentBinding;
import databinding.ItemStreamDetailsDocumentBinding;
import databinding.ItemStreamRowHomeBinding;
import databinding.ItemViewProgressBarBinding;
import databinding.PreloginLoginActivityBinding;
import databinding.DialogContainerBottomSheetBinding;
import databinding.StandardPreloginForgottenPasswordBinding;
import databinding.ItemAwardsEmptyBinding;
import databinding.ItemAwardsPersonStoreHeaderRowBinding;
import databinding.ItemBaseFavouriteStarBinding;
import databinding.ItemFoodCheckoutDiscountCodeBinding;
import databinding.ItemFoodProductAddInternalBinding;
import databinding.ItemListEmptyViewBinding;
import databinding.ItemStreamDetailsEventBinding;
import databinding.ItemStreamRowIndicatorsBinding;
import databinding.ItemViewSearchBinding;
import databinding.PreloginRegisterCentreBinding;
import databinding.DialogDisputeOrderBinding;
import databinding.StandardPreloginLoginBinding;
import databinding.ItemAwardsEmptyListBinding;
import databinding.ItemAwardsProfileHeaderBinding;
import databinding.ItemFilterButtonBinding;
import databinding.ItemFoodCheckoutGoToPayBinding;
import databinding.ItemFoodProductAddWithViewBasketBinding;
import databinding.ItemListFragmentBinding;
import databinding.ItemStreamDetailsImageBinding;
import databinding.ItemStreamRowJobBinding;
import databinding.ItemViewUnknownBinding;
import databinding.PreloginRegisterChannelsBinding;
import databinding.DialogNotificationsPortfolioSwitchBinding;
import databinding.StandardPreloginRegisterCentreBinding;
import databinding.ItemAwardsHeaderBinding;
import databinding.ItemAwardsReasonBinding;
import databinding.ItemFilterHeaderBinding;
import databinding.ItemFoodCheckoutPaymentCompleteBinding;
import databinding.ItemFoodProductAddonBinding;
import databinding.ItemListPagerFragmentBinding2;
import databinding.ItemStreamDetailsImportantBannerBinding;
import databinding.ItemStreamRowLinkedBinding;
import databinding.PreloginCheckEmailActivityBinding;
import databinding.PreloginRegisterDetailsBinding;
import databinding.DialogOptionsPickerSearchableItemBinding;
import databinding.StandardPreloginRegisterChannelsBinding;
import databinding.ItemAwardsHistoryRowBinding;
import databinding.ItemAwardsReceivedAwardRowBinding;
import databinding.ItemFilterTabsBinding;
import databinding.ItemFoodCheckoutPaymentOptionBinding;
import databinding.ItemFoodProductAddonGroupBinding;
import databinding.ItemLocalBinding;
import databinding.ItemStreamDetailsIndicatorsBinding;
import databinding.ItemStreamRowNewsBinding;
import databinding.PreloginFieldBinding;
import databinding.PreloginRegisterGroupsBinding;
import databinding.DialogShippingAddressBinding;
import databinding.StandardPreloginRegisterDetailsBinding;
import databinding.ItemAwardsInformationBarBinding;
import databinding.ItemAwardsReceivedAwardTypeHeaderBinding;
import databinding.ItemFilterToggleBinding;
import databinding.ItemFoodOrderConfirmBackToMenuBinding;
import databinding.ItemFoodProductDescriptionBinding;
import databinding.ItemLocalDetailsBinding;
import databinding.ItemStreamDetailsJobBinding;
import databinding.ItemStreamRowOfferBinding;
import databinding.PreloginFieldCheckboxBinding;
import databinding.PreloginRegisterPasswordPoliciesBinding;
import databinding.DrawerMenuItemBinding;
import databinding.StandardPreloginRegisterPasswordPoliciesBinding;
import databinding.ItemAwardsLabelBackgroundBinding;
import databinding.ItemAwardsReceivedAwardTypeRowBinding;
import databinding.ItemFoodBasketGoToCheckoutBinding;
import databinding.ItemFoodOrderConfirmSuccessBinding;
import databinding.ItemFoodProductDimensionBinding;
import databinding.ItemMovieBinding;
import databinding.ItemStreamDetailsNewsBinding;
import databinding.ItemStreamRowStandardBinding;
import databinding.PreloginFieldPasswordBinding;
import databinding.PreloginRegisterPoliciesBinding;
import databinding.FragmentMyProfileBinding;
import databinding.StandardPreloginRegisterPoliciesBinding;
import databinding.ItemAwardsLabelBinding;
import databinding.ItemAwardsReceivedPersonRowBinding;
import databinding.ItemFoodBasketItemBinding;
import databinding.ItemFoodOrderDisputeBinding;
import databinding.ItemFoodProductDimensionGroupBinding;
import databinding.ItemMovieTimeBinding;
import databinding.ItemStreamDetailsOfferBinding;
import databinding.ItemVerticalSpacerBinding;
import databinding.PreloginFieldPasswordWrapperBinding;
import databinding.PreloginRegisterProfileBinding;
import databinding.FragmentMyProfileFieldsBinding;
import databinding.StandardPreloginRegisterProfileBinding;
import databinding.ItemAwardsPersonAwardsDeatilsBinding;
import databinding.ItemAwardsSelectionGridBinding;
import databinding.ItemFoodBasketPriceBreakdownBinding;
import databinding.ItemFoodOrderRowBinding;
import databinding.ItemFoodProductHeaderBinding;
import databinding.ItemPageFragmentBinding2;
import databinding.ItemStreamDetailsTitleBinding;
import databinding.ItemViewCarouselBinding;
import databinding.PreloginFieldPhoneBinding;
import databinding.ProfileFieldBinding;
import databinding.ItemActionButtonBinding;

/**
 * The three overrides of the library's DataBinderMapper are the only entry points. The class has
 * no instance fields, so every instance reads the same static tables and behaves identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 155 with no gaps, and none is 0. SparseIntArray.get returns 0 for a
   * missing key, and getDataBinder treats any value not above 0 as an unknown layout, so a layout
   * given 0 here could never be bound.
   */
  private static final int LAYOUT_CONTENTSTORAGEMANAGEMENTLAYOUT = 1;
  private static final int LAYOUT_DIALOGAWARDSAWARDINFORMATION = 2;
  private static final int LAYOUT_DIALOGAWARDSAWARDRECEIVED = 3;
  private static final int LAYOUT_DIALOGCONTAINER = 4;
  private static final int LAYOUT_DIALOGCONTAINERBOTTOMSHEET = 5;
  private static final int LAYOUT_DIALOGDISPUTEORDER = 6;
  private static final int LAYOUT_DIALOGNOTIFICATIONSPORTFOLIOSWITCH = 7;
  private static final int LAYOUT_DIALOGOPTIONSPICKERSEARCHABLEITEM = 8;
  private static final int LAYOUT_DIALOGSHIPPINGADDRESS = 9;
  private static final int LAYOUT_DRAWERMENUITEM = 10;
  private static final int LAYOUT_FRAGMENTMYPROFILE = 11;
  private static final int LAYOUT_FRAGMENTMYPROFILEFIELDS = 12;
  /**
   * The numbering follows the layout names in sorted order and has no other meaning. The values
   * only need to be distinct, nonzero, and matched by exactly one case label in each switch that
   * handles them.
   */
  private static final int LAYOUT_ITEMACTIONBUTTON = 13;
  private static final int LAYOUT_ITEMACTIONBUTTONPAIR = 14;
  private static final int LAYOUT_ITEMAWARDSAWARDSELECTIONROW = 15;
  private static final int LAYOUT_ITEMAWARDSBUTTON = 16;
  private static final int LAYOUT_ITEMAWARDSBUTTONFOOTER = 17;
  private static final int LAYOUT_ITEMAWARDSBUTTONTEXT = 18;
  private static final int LAYOUT_ITEMAWARDSEMPTY = 19;
  private static final int LAYOUT_ITEMAWARDSEMPTYLIST = 20;
  private static final int LAYOUT_ITEMAWARDSHEADER = 21;
  private static final int LAYOUT_ITEMAWARDSHISTORYROW = 22;
  private static final int LAYOUT_ITEMAWARDSINFORMATIONBAR = 23;
  private static final int LAYOUT_ITEMAWARDSLABEL = 24;
  private static final int LAYOUT_ITEMAWARDSLABELBACKGROUND = 25;
  /**
   * The layout resource, the tag strings, this constant and the binding class all spell this name
   * the same way. Because tag matching is exact, changing the spelling in one place without the
   * others breaks the match.
   */
  private static final int LAYOUT_ITEMAWARDSPERSONAWARDSDEATILS = 26;
  private static final int LAYOUT_ITEMAWARDSPERSONSELECTION = 27;
  private static final int LAYOUT_ITEMAWARDSPERSONSELECTIONCANTFIND = 28;
  private static final int LAYOUT_ITEMAWARDSPERSONSELECTIONFAILURE = 29;
  private static final int LAYOUT_ITEMAWARDSPERSONSELECTIONNORESULTS = 30;
  private static final int LAYOUT_ITEMAWARDSPERSONSELECTIONROW = 31;
  private static final int LAYOUT_ITEMAWARDSPERSONSTOREHEADERROW = 32;
  private static final int LAYOUT_ITEMAWARDSPROFILEHEADER = 33;
  private static final int LAYOUT_ITEMAWARDSREASON = 34;
  private static final int LAYOUT_ITEMAWARDSRECEIVEDAWARDROW = 35;
  private static final int LAYOUT_ITEMAWARDSRECEIVEDAWARDTYPEHEADER = 36;
  private static final int LAYOUT_ITEMAWARDSRECEIVEDAWARDTYPEROW = 37;
  private static final int LAYOUT_ITEMAWARDSRECEIVEDPERSONROW = 38;
  private static final int LAYOUT_ITEMAWARDSSELECTIONGRID = 39;
  private static final int LAYOUT_ITEMAWARDSSMALLAWARDSUMMARYICON = 40;
  private static final int LAYOUT_ITEMAWARDSSTEPTITLE = 41;
  private static final int LAYOUT_ITEMAWARDSSUBMITTED = 42;
  private static final int LAYOUT_ITEMAWARDSSUBTITLE = 43;
  private static final int LAYOUT_ITEMAWARDSTITLE = 44;
  private static final int LAYOUT_ITEMBASEFAVOURITESTAR = 45;
  private static final int LAYOUT_ITEMFILTERBUTTON = 46;
  private static final int LAYOUT_ITEMFILTERHEADER = 47;
  private static final int LAYOUT_ITEMFILTERTABS = 48;
  private static final int LAYOUT_ITEMFILTERTOGGLE = 49;
  private static final int LAYOUT_ITEMFOODBASKETGOTOCHECKOUT = 50;
  private static final int LAYOUT_ITEMFOODBASKETITEM = 51;
  private static final int LAYOUT_ITEMFOODBASKETPRICEBREAKDOWN = 52;
  private static final int LAYOUT_ITEMFOODBASKETVIEWBUTTON = 53;
  private static final int LAYOUT_ITEMFOODBASKETVIEWBUTTONINTERNAL = 54;
  private static final int LAYOUT_ITEMFOODCATEGORYHEADER = 55;
  private static final int LAYOUT_ITEMFOODCATEGORYROW = 56;
  private static final int LAYOUT_ITEMFOODCHECKOUTDELIVERYOPTION = 57;
  private static final int LAYOUT_ITEMFOODCHECKOUTDISCOUNTCODE = 58;
  private static final int LAYOUT_ITEMFOODCHECKOUTGOTOPAY = 59;
  private static final int LAYOUT_ITEMFOODCHECKOUTPAYMENTCOMPLETE = 60;
  private static final int LAYOUT_ITEMFOODCHECKOUTPAYMENTOPTION = 61;
  private static final int LAYOUT_ITEMFOODORDERCONFIRMBACKTOMENU = 62;
  private static final int LAYOUT_ITEMFOODORDERCONFIRMSUCCESS = 63;
  private static final int LAYOUT_ITEMFOODORDERDISPUTE = 64;
  private static final int LAYOUT_ITEMFOODORDERROW = 65;
  private static final int LAYOUT_ITEMFOODORDERSTORE = 66;
  private static final int LAYOUT_ITEMFOODORDERSUMMARY = 67;
  private static final int LAYOUT_ITEMFOODORDERSUMMARYITEM = 68;
  private static final int LAYOUT_ITEMFOODORDERSUMMARYVALUE = 69;
  private static final int LAYOUT_ITEMFOODPRODUCTADD = 70;
  private static final int LAYOUT_ITEMFOODPRODUCTADDINTERNAL = 71;
  private static final int LAYOUT_ITEMFOODPRODUCTADDWITHVIEWBASKET = 72;
  private static final int LAYOUT_ITEMFOODPRODUCTADDON = 73;
  private static final int LAYOUT_ITEMFOODPRODUCTADDONGROUP = 74;
  private static final int LAYOUT_ITEMFOODPRODUCTDESCRIPTION = 75;
  private static final int LAYOUT_ITEMFOODPRODUCTDIMENSION = 76;
  private static final int LAYOUT_ITEMFOODPRODUCTDIMENSIONGROUP = 77;
  private static final int LAYOUT_ITEMFOODPRODUCTHEADER = 78;
  private static final int LAYOUT_ITEMFOODPRODUCTROW = 79;
  private static final int LAYOUT_ITEMFOOTERSPACER = 80;
  private static final int LAYOUT_ITEMHORIZONTALDIVIDER = 81;
  private static final int LAYOUT_ITEMIMAGEDRAWABLE = 82;
  private static final int LAYOUT_ITEMLISTDETAILSFRAGMENT = 83;
  private static final int LAYOUT_ITEMLISTEMPTYVIEW = 84;
  private static final int LAYOUT_ITEMLISTFRAGMENT = 85;
  /**
   * The case for this id constructs ItemListPagerFragmentBinding2, whose class name does not
   * follow the layout name. A search by layout name alone will not find the class.
   */
  private static final int LAYOUT_ITEMLISTPAGERFRAGMENT = 86;
  private static final int LAYOUT_ITEMLOCAL = 87;
  private static final int LAYOUT_ITEMLOCALDETAILS = 88;
  private static final int LAYOUT_ITEMMOVIE = 89;
  private static final int LAYOUT_ITEMMOVIETIME = 90;
  /**
   * The binding built for this id is ItemPageFragmentBinding2, another class whose name differs
   * from its layout name.
   */
  private static final int LAYOUT_ITEMPAGEFRAGMENT = 91;
  private static final int LAYOUT_ITEMPORTFOLIOSWITCHOPTION = 92;
  private static final int LAYOUT_ITEMRESPONSEBUTTON = 93;
  private static final int LAYOUT_ITEMRESPONSEBUTTONPAIR = 94;
  private static final int LAYOUT_ITEMSTREAMDETAILS = 95;
  private static final int LAYOUT_ITEMSTREAMDETAILSDOCUMENT = 96;
  private static final int LAYOUT_ITEMSTREAMDETAILSEVENT = 97;
  private static final int LAYOUT_ITEMSTREAMDETAILSIMAGE = 98;
  private static final int LAYOUT_ITEMSTREAMDETAILSIMPORTANTBANNER = 99;
  private static final int LAYOUT_ITEMSTREAMDETAILSINDICATORS = 100;
  private static final int LAYOUT_ITEMSTREAMDETAILSJOB = 101;
  private static final int LAYOUT_ITEMSTREAMDETAILSNEWS = 102;
  private static final int LAYOUT_ITEMSTREAMDETAILSOFFER = 103;
  private static final int LAYOUT_ITEMSTREAMDETAILSTITLE = 104;
  private static final int LAYOUT_ITEMSTREAMDETAILSWEBVIEW = 105;
  private static final int LAYOUT_ITEMSTREAMROW = 106;
  private static final int LAYOUT_ITEMSTREAMROWBASE = 107;
  private static final int LAYOUT_ITEMSTREAMROWEVENT = 108;
  private static final int LAYOUT_ITEMSTREAMROWHOME = 109;
  private static final int LAYOUT_ITEMSTREAMROWINDICATORS = 110;
  private static final int LAYOUT_ITEMSTREAMROWJOB = 111;
  private static final int LAYOUT_ITEMSTREAMROWLINKED = 112;
  private static final int LAYOUT_ITEMSTREAMROWNEWS = 113;
  private static final int LAYOUT_ITEMSTREAMROWOFFER = 114;
  private static final int LAYOUT_ITEMSTREAMROWSTANDARD = 115;
  private static final int LAYOUT_ITEMVERTICALSPACER = 116;
  private static final int LAYOUT_ITEMVIEWCAROUSEL = 117;
  private static final int LAYOUT_ITEMVIEWGRID = 118;
  private static final int LAYOUT_ITEMVIEWLABELPLAIN = 119;
  private static final int LAYOUT_ITEMVIEWLABELSECTION = 120;
  /**
   * This is one of six ids whose bindings are built from a View array. Both getDataBinder
   * overloads have a case for it.
   */
  private static final int LAYOUT_ITEMVIEWLIST = 121;
  private static final int LAYOUT_ITEMVIEWPROGRESSBAR = 122;
  private static final int LAYOUT_ITEMVIEWSEARCH = 123;
  private static final int LAYOUT_ITEMVIEWUNKNOWN = 124;
  /**
   * Ids 125 to 155 cover the prelogin, profile, quick share and standard prelogin layouts. Being
   * private, the numbers can be renumbered freely, provided the lookup puts and case labels move
   * with them.
   */
  private static final int LAYOUT_PRELOGINCHECKEMAILACTIVITY = 125;
  private static final int LAYOUT_PRELOGINFIELD = 126;
  private static final int LAYOUT_PRELOGINFIELDCHECKBOX = 127;
  private static final int LAYOUT_PRELOGINFIELDPASSWORD = 128;
  private static final int LAYOUT_PRELOGINFIELDPASSWORDWRAPPER = 129;
  private static final int LAYOUT_PRELOGINFIELDPHONE = 130;
  private static final int LAYOUT_PRELOGINFIELDSELECTION = 131;
  private static final int LAYOUT_PRELOGINFIELDSELECTIONWRAPPER = 132;
  private static final int LAYOUT_PRELOGINFIELDWRAPPER = 133;
  private static final int LAYOUT_PRELOGINFORGOTTENPASSWORDACTIVITY = 134;
  private static final int LAYOUT_PRELOGINLOGINACTIVITY = 135;
  private static final int LAYOUT_PRELOGINREGISTERCENTRE = 136;
  private static final int LAYOUT_PRELOGINREGISTERCHANNELS = 137;
  private static final int LAYOUT_PRELOGINREGISTERDETAILS = 138;
  private static final int LAYOUT_PRELOGINREGISTERGROUPS = 139;
  private static final int LAYOUT_PRELOGINREGISTERPASSWORDPOLICIES = 140;
  private static final int LAYOUT_PRELOGINREGISTERPOLICIES = 141;
  private static final int LAYOUT_PRELOGINREGISTERPROFILE = 142;
  private static final int LAYOUT_PROFILEFIELD = 143;
  private static final int LAYOUT_PROFILEFIELDCHECKBOX = 144;
  private static final int LAYOUT_PROFILEFIELDSELECTION = 145;
  private static final int LAYOUT_QUICKSHARECATEGORYBUTTON = 146;
  private static final int LAYOUT_STANDARDPRELOGINCHECKEMAIL = 147;
  private static final int LAYOUT_STANDARDPRELOGINFORGOTTENPASSWORD = 148;
  private static final int LAYOUT_STANDARDPRELOGINLOGIN = 149;
  private static final int LAYOUT_STANDARDPRELOGINREGISTERCENTRE = 150;
  private static final int LAYOUT_STANDARDPRELOGINREGISTERCHANNELS = 151;
  private static final int LAYOUT_STANDARDPRELOGINREGISTERDETAILS = 152;
  private static final int LAYOUT_STANDARDPRELOGINREGISTERPASSWORDPOLICIES = 153;
  private static final int LAYOUT_STANDARDPRELOGINREGISTERPOLICIES = 154;
  /**
   * 155 is both the highest id and the number of constants. It is also the capacity given to the
   * SparseIntArray and HashMap below, so adding a layout without raising those numbers only costs
   * a resize.
   */
  private static final int LAYOUT_STANDARDPRELOGINREGISTERPROFILE = 155;

  /**
   * The key is the R.layout resource id and the value is the internal id above. Lookups in
   * getDataBinder read this table and nothing in the class writes to it after the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(155);
  static {
    // Each put pairs one R.layout id with its constant. A layout missing from this block is never
    // bound by this class even though it has a case below, because the lookup returns 0 and the
    // switch is skipped.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_storage_management_layout, LAYOUT_CONTENTSTORAGEMANAGEMENTLAYOUT);
    // SparseIntArray holds one value per key. If two puts used the same R.layout id, the later put
    // would silently replace the earlier mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_awards_award_information, LAYOUT_DIALOGAWARDSAWARDINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_awards_award_received, LAYOUT_DIALOGAWARDSAWARDRECEIVED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_container, LAYOUT_DIALOGCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_container_bottom_sheet, LAYOUT_DIALOGCONTAINERBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_dispute_order, LAYOUT_DIALOGDISPUTEORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notifications_portfolio_switch, LAYOUT_DIALOGNOTIFICATIONSPORTFOLIOSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_options_picker_searchable_item, LAYOUT_DIALOGOPTIONSPICKERSEARCHABLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_shipping_address, LAYOUT_DIALOGSHIPPINGADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drawer_menu_item, LAYOUT_DRAWERMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_profile, LAYOUT_FRAGMENTMYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_profile_fields, LAYOUT_FRAGMENTMYPROFILEFIELDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_action_button, LAYOUT_ITEMACTIONBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_action_button_pair, LAYOUT_ITEMACTIONBUTTONPAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_award_selection_row, LAYOUT_ITEMAWARDSAWARDSELECTIONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_button, LAYOUT_ITEMAWARDSBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_button_footer, LAYOUT_ITEMAWARDSBUTTONFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_button_text, LAYOUT_ITEMAWARDSBUTTONTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_empty, LAYOUT_ITEMAWARDSEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_empty_list, LAYOUT_ITEMAWARDSEMPTYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_header, LAYOUT_ITEMAWARDSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_history_row, LAYOUT_ITEMAWARDSHISTORYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_information_bar, LAYOUT_ITEMAWARDSINFORMATIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_label, LAYOUT_ITEMAWARDSLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_label_background, LAYOUT_ITEMAWARDSLABELBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_person_awards_deatils, LAYOUT_ITEMAWARDSPERSONAWARDSDEATILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_person_selection, LAYOUT_ITEMAWARDSPERSONSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_person_selection_cant_find, LAYOUT_ITEMAWARDSPERSONSELECTIONCANTFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_person_selection_failure, LAYOUT_ITEMAWARDSPERSONSELECTIONFAILURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_person_selection_no_results, LAYOUT_ITEMAWARDSPERSONSELECTIONNORESULTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_person_selection_row, LAYOUT_ITEMAWARDSPERSONSELECTIONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_person_store_header_row, LAYOUT_ITEMAWARDSPERSONSTOREHEADERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_profile_header, LAYOUT_ITEMAWARDSPROFILEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_reason, LAYOUT_ITEMAWARDSREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_received_award_row, LAYOUT_ITEMAWARDSRECEIVEDAWARDROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_received_award_type_header, LAYOUT_ITEMAWARDSRECEIVEDAWARDTYPEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_received_award_type_row, LAYOUT_ITEMAWARDSRECEIVEDAWARDTYPEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_received_person_row, LAYOUT_ITEMAWARDSRECEIVEDPERSONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_selection_grid, LAYOUT_ITEMAWARDSSELECTIONGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_small_award_summary_icon, LAYOUT_ITEMAWARDSSMALLAWARDSUMMARYICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_step_title, LAYOUT_ITEMAWARDSSTEPTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_submitted, LAYOUT_ITEMAWARDSSUBMITTED);
    // The order of these puts does not affect lookups. SparseIntArray keeps its keys sorted and
    // finds them by binary search, so the puts can stay in name order rather than resource id
    // order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_subtitle, LAYOUT_ITEMAWARDSSUBTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_awards_title, LAYOUT_ITEMAWARDSTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_base_favourite_star, LAYOUT_ITEMBASEFAVOURITESTAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_button, LAYOUT_ITEMFILTERBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_header, LAYOUT_ITEMFILTERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_tabs, LAYOUT_ITEMFILTERTABS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_toggle, LAYOUT_ITEMFILTERTOGGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_basket_go_to_checkout, LAYOUT_ITEMFOODBASKETGOTOCHECKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_basket_item, LAYOUT_ITEMFOODBASKETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_basket_price_breakdown, LAYOUT_ITEMFOODBASKETPRICEBREAKDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_basket_view_button, LAYOUT_ITEMFOODBASKETVIEWBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_basket_view_button_internal, LAYOUT_ITEMFOODBASKETVIEWBUTTONINTERNAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_category_header, LAYOUT_ITEMFOODCATEGORYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_category_row, LAYOUT_ITEMFOODCATEGORYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_checkout_delivery_option, LAYOUT_ITEMFOODCHECKOUTDELIVERYOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_checkout_discount_code, LAYOUT_ITEMFOODCHECKOUTDISCOUNTCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_checkout_go_to_pay, LAYOUT_ITEMFOODCHECKOUTGOTOPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_checkout_payment_complete, LAYOUT_ITEMFOODCHECKOUTPAYMENTCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_checkout_payment_option, LAYOUT_ITEMFOODCHECKOUTPAYMENTOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_order_confirm_back_to_menu, LAYOUT_ITEMFOODORDERCONFIRMBACKTOMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_order_confirm_success, LAYOUT_ITEMFOODORDERCONFIRMSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_order_dispute, LAYOUT_ITEMFOODORDERDISPUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_order_row, LAYOUT_ITEMFOODORDERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_order_store, LAYOUT_ITEMFOODORDERSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_order_summary, LAYOUT_ITEMFOODORDERSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_order_summary_item, LAYOUT_ITEMFOODORDERSUMMARYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_order_summary_value, LAYOUT_ITEMFOODORDERSUMMARYVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_product_add, LAYOUT_ITEMFOODPRODUCTADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_product_add_internal, LAYOUT_ITEMFOODPRODUCTADDINTERNAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_product_add_with_view_basket, LAYOUT_ITEMFOODPRODUCTADDWITHVIEWBASKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_product_addon, LAYOUT_ITEMFOODPRODUCTADDON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_product_addon_group, LAYOUT_ITEMFOODPRODUCTADDONGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_product_description, LAYOUT_ITEMFOODPRODUCTDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_product_dimension, LAYOUT_ITEMFOODPRODUCTDIMENSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_product_dimension_group, LAYOUT_ITEMFOODPRODUCTDIMENSIONGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_product_header, LAYOUT_ITEMFOODPRODUCTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_product_row, LAYOUT_ITEMFOODPRODUCTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_footer_spacer, LAYOUT_ITEMFOOTERSPACER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_horizontal_divider, LAYOUT_ITEMHORIZONTALDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_drawable, LAYOUT_ITEMIMAGEDRAWABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_details_fragment, LAYOUT_ITEMLISTDETAILSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_empty_view, LAYOUT_ITEMLISTEMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_fragment, LAYOUT_ITEMLISTFRAGMENT);
    // Here R.layout.item_list_pager_fragment gets internal id 86, whose case constructs
    // ItemListPagerFragmentBinding2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_pager_fragment, LAYOUT_ITEMLISTPAGERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_local, LAYOUT_ITEMLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_local_details, LAYOUT_ITEMLOCALDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_movie, LAYOUT_ITEMMOVIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_movie_time, LAYOUT_ITEMMOVIETIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_page_fragment, LAYOUT_ITEMPAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_portfolio_switch_option, LAYOUT_ITEMPORTFOLIOSWITCHOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_response_button, LAYOUT_ITEMRESPONSEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_response_button_pair, LAYOUT_ITEMRESPONSEBUTTONPAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_details, LAYOUT_ITEMSTREAMDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_details_document, LAYOUT_ITEMSTREAMDETAILSDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_details_event, LAYOUT_ITEMSTREAMDETAILSEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_details_image, LAYOUT_ITEMSTREAMDETAILSIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_details_important_banner, LAYOUT_ITEMSTREAMDETAILSIMPORTANTBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_details_indicators, LAYOUT_ITEMSTREAMDETAILSINDICATORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_details_job, LAYOUT_ITEMSTREAMDETAILSJOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_details_news, LAYOUT_ITEMSTREAMDETAILSNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_details_offer, LAYOUT_ITEMSTREAMDETAILSOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_details_title, LAYOUT_ITEMSTREAMDETAILSTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_details_webview, LAYOUT_ITEMSTREAMDETAILSWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_row, LAYOUT_ITEMSTREAMROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_row_base, LAYOUT_ITEMSTREAMROWBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_row_event, LAYOUT_ITEMSTREAMROWEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_row_home, LAYOUT_ITEMSTREAMROWHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_row_indicators, LAYOUT_ITEMSTREAMROWINDICATORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_row_job, LAYOUT_ITEMSTREAMROWJOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_row_linked, LAYOUT_ITEMSTREAMROWLINKED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_row_news, LAYOUT_ITEMSTREAMROWNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_row_offer, LAYOUT_ITEMSTREAMROWOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stream_row_standard, LAYOUT_ITEMSTREAMROWSTANDARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vertical_spacer, LAYOUT_ITEMVERTICALSPACER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_carousel, LAYOUT_ITEMVIEWCAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_grid, LAYOUT_ITEMVIEWGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_label_plain, LAYOUT_ITEMVIEWLABELPLAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_label_section, LAYOUT_ITEMVIEWLABELSECTION);
    // Here R.layout.item_view_list gets internal id 121. This id is also handled by the View[]
    // overload, so the mapping serves both getDataBinder methods.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_list, LAYOUT_ITEMVIEWLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_progress_bar, LAYOUT_ITEMVIEWPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_search, LAYOUT_ITEMVIEWSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_unknown, LAYOUT_ITEMVIEWUNKNOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_check_email_activity, LAYOUT_PRELOGINCHECKEMAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_field, LAYOUT_PRELOGINFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_field_checkbox, LAYOUT_PRELOGINFIELDCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_field_password, LAYOUT_PRELOGINFIELDPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_field_password_wrapper, LAYOUT_PRELOGINFIELDPASSWORDWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_field_phone, LAYOUT_PRELOGINFIELDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_field_selection, LAYOUT_PRELOGINFIELDSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_field_selection_wrapper, LAYOUT_PRELOGINFIELDSELECTIONWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_field_wrapper, LAYOUT_PRELOGINFIELDWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_forgotten_password_activity, LAYOUT_PRELOGINFORGOTTENPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_login_activity, LAYOUT_PRELOGINLOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_register_centre, LAYOUT_PRELOGINREGISTERCENTRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_register_channels, LAYOUT_PRELOGINREGISTERCHANNELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_register_details, LAYOUT_PRELOGINREGISTERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_register_groups, LAYOUT_PRELOGINREGISTERGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_register_password_policies, LAYOUT_PRELOGINREGISTERPASSWORDPOLICIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_register_policies, LAYOUT_PRELOGINREGISTERPOLICIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prelogin_register_profile, LAYOUT_PRELOGINREGISTERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_field, LAYOUT_PROFILEFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_field_checkbox, LAYOUT_PROFILEFIELDCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_field_selection, LAYOUT_PROFILEFIELDSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quick_share_category_button, LAYOUT_QUICKSHARECATEGORYBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.standard_prelogin_check_email, LAYOUT_STANDARDPRELOGINCHECKEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.standard_prelogin_forgotten_password, LAYOUT_STANDARDPRELOGINFORGOTTENPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.standard_prelogin_login, LAYOUT_STANDARDPRELOGINLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.standard_prelogin_register_centre, LAYOUT_STANDARDPRELOGINREGISTERCENTRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.standard_prelogin_register_channels, LAYOUT_STANDARDPRELOGINREGISTERCHANNELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.standard_prelogin_register_details, LAYOUT_STANDARDPRELOGINREGISTERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.standard_prelogin_register_password_policies, LAYOUT_STANDARDPRELOGINREGISTERPASSWORDPOLICIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.standard_prelogin_register_policies, LAYOUT_STANDARDPRELOGINREGISTERPOLICIES);
    // This is the last put. From here on the table is only read, by both getDataBinder overloads,
    // and class initialization finishes filling it before any caller can reach those reads.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.standard_prelogin_register_profile, LAYOUT_STANDARDPRELOGINREGISTERPROFILE);
  }

  /**
   * Returns a fresh one-element list holding the library's base adapters mapper, so a caller that
   * merges mappers can consult that module alongside this one. A new list and a new mapper object
   * are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added on the next line.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The class is named with its full package because it has the same simple name as this class.
    // Importing it would clash with DataBinderMapperImpl itself.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. If the layout id is unknown, it returns null
   * without touching the view. If the layout is known, a null tag throws RuntimeException, and any
   * tag other than the layout's own throws IllegalArgumentException naming the tag it received. A
   * null view with a known layout id fails with NullPointerException at getTag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.dialog_container yields 4 and selects LAYOUT_DIALOGCONTAINER. For an
    // id never put into the table, SparseIntArray.get yields its default 0, the test below fails,
    // and the method falls to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch. Every known layout therefore needs a non-null tag
      // before its case even compares the exact string.
      final Object tag = view.getTag();
      if(tag == null) {
        // This message does not name the layout, unlike the mismatch messages below. A null-tag
        // failure is distinguished only by its exception type, RuntimeException, and this text.
        throw new RuntimeException("view must have a tag");
      }
      // Every internal id from 1 to 155 has a case here, and each case either returns a binding or
      // throws. No known layout can fall through to the final return null.
      switch(localizedLayoutId) {
        // Id 1. String.equals is case-sensitive, so a tag of
        // "layout/Content_storage_management_layout_0" fails and throws IllegalArgumentException.
        case  LAYOUT_CONTENTSTORAGEMANAGEMENTLAYOUT: {
          if ("layout/content_storage_management_layout_0".equals(tag)) {
            return new ContentStorageManagementLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_storage_management_layout is invalid. Received: " + tag);
        }
        // Id 2. Calling equals on the literal rather than on the tag means a non-String tag, such
        // as an Integer, simply compares false and reaches the throw instead of failing with a
        // cast.
        case  LAYOUT_DIALOGAWARDSAWARDINFORMATION: {
          if ("layout/dialog_awards_award_information_0".equals(tag)) {
            return new DialogAwardsAwardInformationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_awards_award_information is invalid. Received: " + tag);
        }
        // Id 3. The suffix index matters. A tag ending in _1 instead of _0 differs from the
        // expected string and throws.
        case  LAYOUT_DIALOGAWARDSAWARDRECEIVED: {
          if ("layout/dialog_awards_award_received_0".equals(tag)) {
            return new DialogAwardsAwardReceivedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_awards_award_received is invalid. Received: " + tag);
        }
        // Id 4. A view tagged "layout/dialog_container_bottom_sheet_0" does not match here even
        // though its tag starts with this layout's name. That tag belongs to id 5.
        case  LAYOUT_DIALOGCONTAINER: {
          if ("layout/dialog_container_0".equals(tag)) {
            return new DialogContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_container is invalid. Received: " + tag);
        }
        // Id 5. This case is reached only for R.layout.dialog_container_bottom_sheet. A view
        // carrying id 4's tag under this layout id throws.
        case  LAYOUT_DIALOGCONTAINERBOTTOMSHEET: {
          if ("layout/dialog_container_bottom_sheet_0".equals(tag)) {
            return new DialogContainerBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_container_bottom_sheet is invalid. Received: " + tag);
        }
        // Id 6. Each successful call builds a new DialogDisputeOrderBinding. Nothing in this class
        // caches bindings, so two calls for one view give two objects.
        case  LAYOUT_DIALOGDISPUTEORDER: {
          if ("layout/dialog_dispute_order_0".equals(tag)) {
            return new DialogDisputeOrderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_dispute_order is invalid. Received: " + tag);
        }
        // Id 7. The component argument is passed to the constructor as received. This method never
        // reads or checks it.
        case  LAYOUT_DIALOGNOTIFICATIONSPORTFOLIOSWITCH: {
          if ("layout/dialog_notifications_portfolio_switch_0".equals(tag)) {
            return new DialogNotificationsPortfolioSwitchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_notifications_portfolio_switch is invalid. Received: " + tag);
        }
        // Id 8. The exception text is built by string concatenation, so the tag's toString follows
        // "Received: " and shows what the view actually carried.
        case  LAYOUT_DIALOGOPTIONSPICKERSEARCHABLEITEM: {
          if ("layout/dialog_options_picker_searchable_item_0".equals(tag)) {
            return new DialogOptionsPickerSearchableItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_options_picker_searchable_item is invalid. Received: " + tag);
        }
        // Id 9. The layout id chooses the case and the tag only confirms it. A view with another
        // layout's valid tag still throws here rather than being rerouted.
        case  LAYOUT_DIALOGSHIPPINGADDRESS: {
          if ("layout/dialog_shipping_address_0".equals(tag)) {
            return new DialogShippingAddressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_shipping_address is invalid. Received: " + tag);
        }
        // Id 10. No trimming is done, so a tag with a trailing space fails the exact comparison
        // and throws.
        case  LAYOUT_DRAWERMENUITEM: {
          if ("layout/drawer_menu_item_0".equals(tag)) {
            return new DrawerMenuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_menu_item is invalid. Received: " + tag);
        }
        // Id 11. "layout/fragment_my_profile_fields_0" is id 12's tag and throws here, so the two
        // profile layouts cannot be swapped by tag.
        case  LAYOUT_FRAGMENTMYPROFILE: {
          if ("layout/fragment_my_profile_0".equals(tag)) {
            return new FragmentMyProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_profile is invalid. Received: " + tag);
        }
        // Id 12. Only R.layout.fragment_my_profile_fields leads here, through the put that maps it
        // to 12 in the static block.
        case  LAYOUT_FRAGMENTMYPROFILEFIELDS: {
          if ("layout/fragment_my_profile_fields_0".equals(tag)) {
            return new FragmentMyProfileFieldsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_profile_fields is invalid. Received: " + tag);
        }
        // Id 13. A view tagged "layout/item_action_button_pair_0" fails here. That tag is accepted
        // only under id 14.
        case  LAYOUT_ITEMACTIONBUTTON: {
          if ("layout/item_action_button_0".equals(tag)) {
            return new ItemActionButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_action_button is invalid. Received: " + tag);
        }
        // Id 14. Passing R.layout.item_action_button_pair with a view tagged for
        // item_action_button throws, because the lookup chose this case before the tag was
        // compared.
        case  LAYOUT_ITEMACTIONBUTTONPAIR: {
          if ("layout/item_action_button_pair_0".equals(tag)) {
            return new ItemActionButtonPairBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_action_button_pair is invalid. Received: " + tag);
        }
        // Id 15. The full trace is: R.layout.item_awards_award_selection_row, then lookup value
        // 15, then this case, then the tag matches and a new binding is returned. An unknown id
        // gives null and a wrong tag gives an exception.
        case  LAYOUT_ITEMAWARDSAWARDSELECTIONROW: {
          if ("layout/item_awards_award_selection_row_0".equals(tag)) {
            return new ItemAwardsAwardSelectionRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_award_selection_row is invalid. Received: " + tag);
        }
        // Id 16. The tags of ids 17 and 18, which extend this name with _footer and _text, both
        // fail here.
        case  LAYOUT_ITEMAWARDSBUTTON: {
          if ("layout/item_awards_button_0".equals(tag)) {
            return new ItemAwardsButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_button is invalid. Received: " + tag);
        }
        // Id 17. This case throws for "layout/item_awards_button_0". The footer binding is built
        // only from its own tag.
        case  LAYOUT_ITEMAWARDSBUTTONFOOTER: {
          if ("layout/item_awards_button_footer_0".equals(tag)) {
            return new ItemAwardsButtonFooterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_button_footer is invalid. Received: " + tag);
        }
        // Id 18. Like every case, this one ends in a return or a throw rather than a break, so
        // control never falls into the next case.
        case  LAYOUT_ITEMAWARDSBUTTONTEXT: {
          if ("layout/item_awards_button_text_0".equals(tag)) {
            return new ItemAwardsButtonTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_button_text is invalid. Received: " + tag);
        }
        // Id 19. "layout/item_awards_empty_list_0" is id 20's tag and is refused here. Only the
        // shorter tag matches.
        case  LAYOUT_ITEMAWARDSEMPTY: {
          if ("layout/item_awards_empty_0".equals(tag)) {
            return new ItemAwardsEmptyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_empty is invalid. Received: " + tag);
        }
        // Id 20. This case is reached for R.layout.item_awards_empty_list, and id 19's tag under
        // this layout id throws.
        case  LAYOUT_ITEMAWARDSEMPTYLIST: {
          if ("layout/item_awards_empty_list_0".equals(tag)) {
            return new ItemAwardsEmptyListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_empty_list is invalid. Received: " + tag);
        }
        // Id 21. Nothing is changed before the tag check, so a failed check leaves no partly built
        // binding behind.
        case  LAYOUT_ITEMAWARDSHEADER: {
          if ("layout/item_awards_header_0".equals(tag)) {
            return new ItemAwardsHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_header is invalid. Received: " + tag);
        }
        // Id 22. The check runs on every call, so a view whose tag was changed after inflation
        // throws here instead of being bound.
        case  LAYOUT_ITEMAWARDSHISTORYROW: {
          if ("layout/item_awards_history_row_0".equals(tag)) {
            return new ItemAwardsHistoryRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_history_row is invalid. Received: " + tag);
        }
        // Id 23. A match returns immediately, and no other case is examined.
        case  LAYOUT_ITEMAWARDSINFORMATIONBAR: {
          if ("layout/item_awards_information_bar_0".equals(tag)) {
            return new ItemAwardsInformationBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_information_bar is invalid. Received: " + tag);
        }
        // Id 24. The tag of id 25, which appends _background to this name, fails here.
        case  LAYOUT_ITEMAWARDSLABEL: {
          if ("layout/item_awards_label_0".equals(tag)) {
            return new ItemAwardsLabelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_label is invalid. Received: " + tag);
        }
        // Id 25. This case is reached only for R.layout.item_awards_label_background, and id 24's
        // tag under this layout id throws.
        case  LAYOUT_ITEMAWARDSLABELBACKGROUND: {
          if ("layout/item_awards_label_background_0".equals(tag)) {
            return new ItemAwardsLabelBackgroundBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_label_background is invalid. Received: " + tag);
        }
        // Id 26. The spelling must stay identical across the lookup put, this tag literal, the
        // sKeys entry and the binding class, since any difference makes the comparison fail.
        case  LAYOUT_ITEMAWARDSPERSONAWARDSDEATILS: {
          if ("layout/item_awards_person_awards_deatils_0".equals(tag)) {
            return new ItemAwardsPersonAwardsDeatilsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_person_awards_deatils is invalid. Received: " + tag);
        }
        // Id 27. Four layouts, ids 28 to 31, extend this name with _cant_find, _failure,
        // _no_results and _row. Each of their tags throws here.
        case  LAYOUT_ITEMAWARDSPERSONSELECTION: {
          if ("layout/item_awards_person_selection_0".equals(tag)) {
            return new ItemAwardsPersonSelectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_person_selection is invalid. Received: " + tag);
        }
        // Id 28. Only the cant_find tag is accepted, and id 27's shorter tag under this layout id
        // throws.
        case  LAYOUT_ITEMAWARDSPERSONSELECTIONCANTFIND: {
          if ("layout/item_awards_person_selection_cant_find_0".equals(tag)) {
            return new ItemAwardsPersonSelectionCantFindBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_person_selection_cant_find is invalid. Received: " + tag);
        }
        // Id 29. The IllegalArgumentException from here carries the received tag, which separates
        // a wrong layout's tag from a malformed string.
        case  LAYOUT_ITEMAWARDSPERSONSELECTIONFAILURE: {
          if ("layout/item_awards_person_selection_failure_0".equals(tag)) {
            return new ItemAwardsPersonSelectionFailureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_person_selection_failure is invalid. Received: " + tag);
        }
        // Id 30. Matching reads only the tag. The view's children and class are not inspected
        // before the constructor runs.
        case  LAYOUT_ITEMAWARDSPERSONSELECTIONNORESULTS: {
          if ("layout/item_awards_person_selection_no_results_0".equals(tag)) {
            return new ItemAwardsPersonSelectionNoResultsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_person_selection_no_results is invalid. Received: " + tag);
        }
        // Id 31. This case throws for "layout/item_awards_person_selection_0", which is id 27's
        // tag.
        case  LAYOUT_ITEMAWARDSPERSONSELECTIONROW: {
          if ("layout/item_awards_person_selection_row_0".equals(tag)) {
            return new ItemAwardsPersonSelectionRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_person_selection_row is invalid. Received: " + tag);
        }
        // Id 32. An exception thrown by the binding constructor itself propagates out of this
        // method unchanged. This case only guards the tag.
        case  LAYOUT_ITEMAWARDSPERSONSTOREHEADERROW: {
          if ("layout/item_awards_person_store_header_row_0".equals(tag)) {
            return new ItemAwardsPersonStoreHeaderRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_person_store_header_row is invalid. Received: " + tag);
        }
        // Id 33. The return type is ViewDataBinding, so callers needing the concrete class must
        // cast. The tag check is what ties that class to the layout.
        case  LAYOUT_ITEMAWARDSPROFILEHEADER: {
          if ("layout/item_awards_profile_header_0".equals(tag)) {
            return new ItemAwardsProfileHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_profile_header is invalid. Received: " + tag);
        }
        // Id 34. An unknown layout id never reaches this switch, so a valid tag alone cannot
        // select this case.
        case  LAYOUT_ITEMAWARDSREASON: {
          if ("layout/item_awards_reason_0".equals(tag)) {
            return new ItemAwardsReasonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_reason is invalid. Received: " + tag);
        }
        // Id 35. Ids 35 to 38 have distinct tags that share the prefix item_awards_received_, and
        // exact equality keeps them apart.
        case  LAYOUT_ITEMAWARDSRECEIVEDAWARDROW: {
          if ("layout/item_awards_received_award_row_0".equals(tag)) {
            return new ItemAwardsReceivedAwardRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_received_award_row is invalid. Received: " + tag);
        }
        // Id 36. The tag of id 37, which ends in _row instead of _header, throws here.
        case  LAYOUT_ITEMAWARDSRECEIVEDAWARDTYPEHEADER: {
          if ("layout/item_awards_received_award_type_header_0".equals(tag)) {
            return new ItemAwardsReceivedAwardTypeHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_received_award_type_header is invalid. Received: " + tag);
        }
        // Id 37. This case throws for id 36's header tag even though both tags share
        // item_awards_received_award_type.
        case  LAYOUT_ITEMAWARDSRECEIVEDAWARDTYPEROW: {
          if ("layout/item_awards_received_award_type_row_0".equals(tag)) {
            return new ItemAwardsReceivedAwardTypeRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_received_award_type_row is invalid. Received: " + tag);
        }
        // Id 38. This case is reached only for R.layout.item_awards_received_person_row, which the
        // static block maps to 38.
        case  LAYOUT_ITEMAWARDSRECEIVEDPERSONROW: {
          if ("layout/item_awards_received_person_row_0".equals(tag)) {
            return new ItemAwardsReceivedPersonRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_received_person_row is invalid. Received: " + tag);
        }
        // Id 39. A tag without the "layout/" prefix, such as "item_awards_selection_grid_0", fails
        // equals and throws.
        case  LAYOUT_ITEMAWARDSSELECTIONGRID: {
          if ("layout/item_awards_selection_grid_0".equals(tag)) {
            return new ItemAwardsSelectionGridBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_selection_grid is invalid. Received: " + tag);
        }
        // Id 40. The null check and this comparison both run on every call. Nothing is remembered
        // between calls for a given view.
        case  LAYOUT_ITEMAWARDSSMALLAWARDSUMMARYICON: {
          if ("layout/item_awards_small_award_summary_icon_0".equals(tag)) {
            return new ItemAwardsSmallAwardSummaryIconBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_small_award_summary_icon is invalid. Received: " + tag);
        }
        // Id 41. Id 44's tag does not match this case, although both layout names end in title.
        case  LAYOUT_ITEMAWARDSSTEPTITLE: {
          if ("layout/item_awards_step_title_0".equals(tag)) {
            return new ItemAwardsStepTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_step_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAWARDSSUBMITTED: {
          if ("layout/item_awards_submitted_0".equals(tag)) {
            return new ItemAwardsSubmittedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_submitted is invalid. Received: " + tag);
        }
        // Id 43. A view tagged for id 44 under this layout id throws, since subtitle and title are
        // separate layouts.
        case  LAYOUT_ITEMAWARDSSUBTITLE: {
          if ("layout/item_awards_subtitle_0".equals(tag)) {
            return new ItemAwardsSubtitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_subtitle is invalid. Received: " + tag);
        }
        // Id 44. The tags "layout/item_awards_subtitle_0" and "layout/item_awards_step_title_0"
        // both fail here.
        case  LAYOUT_ITEMAWARDSTITLE: {
          if ("layout/item_awards_title_0".equals(tag)) {
            return new ItemAwardsTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_awards_title is invalid. Received: " + tag);
        }
        // Id 45. The constant name drops the underscores of the layout name, but the tag compared
        // below keeps them.
        case  LAYOUT_ITEMBASEFAVOURITESTAR: {
          if ("layout/item_base_favourite_star_0".equals(tag)) {
            return new ItemBaseFavouriteStarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_base_favourite_star is invalid. Received: " + tag);
        }
        // Id 46. Ids 46 to 49 each accept only their own tag, so a view tagged for one of these
        // layouts is refused by the other three.
        case  LAYOUT_ITEMFILTERBUTTON: {
          if ("layout/item_filter_button_0".equals(tag)) {
            return new ItemFilterButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERHEADER: {
          if ("layout/item_filter_header_0".equals(tag)) {
            return new ItemFilterHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_header is invalid. Received: " + tag);
        }
        // Id 48. A matching tag under the wrong layout id, such as id 49's, still throws, because
        // the lookup fixed the case first.
        case  LAYOUT_ITEMFILTERTABS: {
          if ("layout/item_filter_tabs_0".equals(tag)) {
            return new ItemFilterTabsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_tabs is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERTOGGLE: {
          if ("layout/item_filter_toggle_0".equals(tag)) {
            return new ItemFilterToggleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_toggle is invalid. Received: " + tag);
        }
        // Id 50. Ids 50 to 54 share the item_food_basket_ prefix, and each case checks the full
        // tag rather than the prefix.
        case  LAYOUT_ITEMFOODBASKETGOTOCHECKOUT: {
          if ("layout/item_food_basket_go_to_checkout_0".equals(tag)) {
            return new ItemFoodBasketGoToCheckoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_basket_go_to_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODBASKETITEM: {
          if ("layout/item_food_basket_item_0".equals(tag)) {
            return new ItemFoodBasketItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_basket_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODBASKETPRICEBREAKDOWN: {
          if ("layout/item_food_basket_price_breakdown_0".equals(tag)) {
            return new ItemFoodBasketPriceBreakdownBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_basket_price_breakdown is invalid. Received: " + tag);
        }
        // Id 53. "layout/item_food_basket_view_button_internal_0" is id 54's tag and throws here.
        case  LAYOUT_ITEMFOODBASKETVIEWBUTTON: {
          if ("layout/item_food_basket_view_button_0".equals(tag)) {
            return new ItemFoodBasketViewButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_basket_view_button is invalid. Received: " + tag);
        }
        // Id 54. This case is reached only for R.layout.item_food_basket_view_button_internal, and
        // id 53's shorter tag under this layout id throws.
        case  LAYOUT_ITEMFOODBASKETVIEWBUTTONINTERNAL: {
          if ("layout/item_food_basket_view_button_internal_0".equals(tag)) {
            return new ItemFoodBasketViewButtonInternalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_basket_view_button_internal is invalid. Received: " + tag);
        }
        // Id 55. This case and id 56 share item_food_category_, and their tags differ only in
        // _header versus _row.
        case  LAYOUT_ITEMFOODCATEGORYHEADER: {
          if ("layout/item_food_category_header_0".equals(tag)) {
            return new ItemFoodCategoryHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_category_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODCATEGORYROW: {
          if ("layout/item_food_category_row_0".equals(tag)) {
            return new ItemFoodCategoryRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_category_row is invalid. Received: " + tag);
        }
        // Id 57. Ids 57 to 61 share item_food_checkout_, and a tag from any of the other four
        // throws here.
        case  LAYOUT_ITEMFOODCHECKOUTDELIVERYOPTION: {
          if ("layout/item_food_checkout_delivery_option_0".equals(tag)) {
            return new ItemFoodCheckoutDeliveryOptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_checkout_delivery_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODCHECKOUTDISCOUNTCODE: {
          if ("layout/item_food_checkout_discount_code_0".equals(tag)) {
            return new ItemFoodCheckoutDiscountCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_checkout_discount_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODCHECKOUTGOTOPAY: {
          if ("layout/item_food_checkout_go_to_pay_0".equals(tag)) {
            return new ItemFoodCheckoutGoToPayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_checkout_go_to_pay is invalid. Received: " + tag);
        }
        // Id 60. Id 61's tag, which ends in _payment_option instead of _payment_complete, fails
        // here.
        case  LAYOUT_ITEMFOODCHECKOUTPAYMENTCOMPLETE: {
          if ("layout/item_food_checkout_payment_complete_0".equals(tag)) {
            return new ItemFoodCheckoutPaymentCompleteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_checkout_payment_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODCHECKOUTPAYMENTOPTION: {
          if ("layout/item_food_checkout_payment_option_0".equals(tag)) {
            return new ItemFoodCheckoutPaymentOptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_checkout_payment_option is invalid. Received: " + tag);
        }
        // Id 62. Ids 62 to 69 share item_food_order_, and only this case's full tag builds its
        // binding.
        case  LAYOUT_ITEMFOODORDERCONFIRMBACKTOMENU: {
          if ("layout/item_food_order_confirm_back_to_menu_0".equals(tag)) {
            return new ItemFoodOrderConfirmBackToMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_order_confirm_back_to_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODORDERCONFIRMSUCCESS: {
          if ("layout/item_food_order_confirm_success_0".equals(tag)) {
            return new ItemFoodOrderConfirmSuccessBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_order_confirm_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODORDERDISPUTE: {
          if ("layout/item_food_order_dispute_0".equals(tag)) {
            return new ItemFoodOrderDisputeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_order_dispute is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODORDERROW: {
          if ("layout/item_food_order_row_0".equals(tag)) {
            return new ItemFoodOrderRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_order_row is invalid. Received: " + tag);
        }
        // Id 66. A wrong tag reaches the throw with its value in the message, and nothing is
        // returned.
        case  LAYOUT_ITEMFOODORDERSTORE: {
          if ("layout/item_food_order_store_0".equals(tag)) {
            return new ItemFoodOrderStoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_order_store is invalid. Received: " + tag);
        }
        // Id 67. The tags of ids 68 and 69 extend this name with _item and _value, and both throw
        // here.
        case  LAYOUT_ITEMFOODORDERSUMMARY: {
          if ("layout/item_food_order_summary_0".equals(tag)) {
            return new ItemFoodOrderSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_order_summary is invalid. Received: " + tag);
        }
        // Id 68. This case throws for id 67's shorter tag and for id 69's _value tag.
        case  LAYOUT_ITEMFOODORDERSUMMARYITEM: {
          if ("layout/item_food_order_summary_item_0".equals(tag)) {
            return new ItemFoodOrderSummaryItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_order_summary_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODORDERSUMMARYVALUE: {
          if ("layout/item_food_order_summary_value_0".equals(tag)) {
            return new ItemFoodOrderSummaryValueBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_order_summary_value is invalid. Received: " + tag);
        }
        // Id 70. Ids 71 and 72 extend this name with _internal and _with_view_basket, and their
        // tags throw here.
        case  LAYOUT_ITEMFOODPRODUCTADD: {
          if ("layout/item_food_product_add_0".equals(tag)) {
            return new ItemFoodProductAddBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_product_add is invalid. Received: " + tag);
        }
        // Id 71. Only the _internal tag matches, and id 70's tag under this layout id throws.
        case  LAYOUT_ITEMFOODPRODUCTADDINTERNAL: {
          if ("layout/item_food_product_add_internal_0".equals(tag)) {
            return new ItemFoodProductAddInternalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_product_add_internal is invalid. Received: " + tag);
        }
        // Id 72. This case is reached only for R.layout.item_food_product_add_with_view_basket,
        // which the static block maps to 72.
        case  LAYOUT_ITEMFOODPRODUCTADDWITHVIEWBASKET: {
          if ("layout/item_food_product_add_with_view_basket_0".equals(tag)) {
            return new ItemFoodProductAddWithViewBasketBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_product_add_with_view_basket is invalid. Received: " + tag);
        }
        // Id 73. "layout/item_food_product_addon_group_0" is id 74's tag and throws here.
        case  LAYOUT_ITEMFOODPRODUCTADDON: {
          if ("layout/item_food_product_addon_0".equals(tag)) {
            return new ItemFoodProductAddonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_product_addon is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODPRODUCTADDONGROUP: {
          if ("layout/item_food_product_addon_group_0".equals(tag)) {
            return new ItemFoodProductAddonGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_product_addon_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODPRODUCTDESCRIPTION: {
          if ("layout/item_food_product_description_0".equals(tag)) {
            return new ItemFoodProductDescriptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_product_description is invalid. Received: " + tag);
        }
        // Id 76. Id 77's tag, which appends _group to this name, fails here.
        case  LAYOUT_ITEMFOODPRODUCTDIMENSION: {
          if ("layout/item_food_product_dimension_0".equals(tag)) {
            return new ItemFoodProductDimensionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_product_dimension is invalid. Received: " + tag);
        }
        // Id 77. This case throws for id 76's shorter dimension tag.
        case  LAYOUT_ITEMFOODPRODUCTDIMENSIONGROUP: {
          if ("layout/item_food_product_dimension_group_0".equals(tag)) {
            return new ItemFoodProductDimensionGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_product_dimension_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODPRODUCTHEADER: {
          if ("layout/item_food_product_header_0".equals(tag)) {
            return new ItemFoodProductHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_product_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODPRODUCTROW: {
          if ("layout/item_food_product_row_0".equals(tag)) {
            return new ItemFoodProductRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_product_row is invalid. Received: " + tag);
        }
        // Id 80. This layout name starts with item_foo like the food layouts, but its tag matches
        // nothing before this case, because each case compares the whole string.
        case  LAYOUT_ITEMFOOTERSPACER: {
          if ("layout/item_footer_spacer_0".equals(tag)) {
            return new ItemFooterSpacerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_footer_spacer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHORIZONTALDIVIDER: {
          if ("layout/item_horizontal_divider_0".equals(tag)) {
            return new ItemHorizontalDividerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_horizontal_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGEDRAWABLE: {
          if ("layout/item_image_drawable_0".equals(tag)) {
            return new ItemImageDrawableBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image_drawable is invalid. Received: " + tag);
        }
        // Id 83. Ids 83 to 86 share item_list_, and each accepts only its own tag.
        case  LAYOUT_ITEMLISTDETAILSFRAGMENT: {
          if ("layout/item_list_details_fragment_0".equals(tag)) {
            return new ItemListDetailsFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_details_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTEMPTYVIEW: {
          if ("layout/item_list_empty_view_0".equals(tag)) {
            return new ItemListEmptyViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTFRAGMENT: {
          if ("layout/item_list_fragment_0".equals(tag)) {
            return new ItemListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_fragment is invalid. Received: " + tag);
        }
        // Id 86. The binding class is ItemListPagerFragmentBinding2, while the tag keeps the
        // layout name item_list_pager_fragment.
        case  LAYOUT_ITEMLISTPAGERFRAGMENT: {
          if ("layout/item_list_pager_fragment_0".equals(tag)) {
            return new ItemListPagerFragmentBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_pager_fragment is invalid. Received: " + tag);
        }
        // Id 87. "layout/item_local_details_0" is id 88's tag and throws here.
        case  LAYOUT_ITEMLOCAL: {
          if ("layout/item_local_0".equals(tag)) {
            return new ItemLocalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_local is invalid. Received: " + tag);
        }
        // Id 88. This case throws for id 87's shorter tag.
        case  LAYOUT_ITEMLOCALDETAILS: {
          if ("layout/item_local_details_0".equals(tag)) {
            return new ItemLocalDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_local_details is invalid. Received: " + tag);
        }
        // Id 89. Id 90's tag, which appends _time to this name, fails here.
        case  LAYOUT_ITEMMOVIE: {
          if ("layout/item_movie_0".equals(tag)) {
            return new ItemMovieBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_movie is invalid. Received: " + tag);
        }
        // Id 90. This case is reached only for R.layout.item_movie_time, and id 89's tag under
        // this layout id throws.
        case  LAYOUT_ITEMMOVIETIME: {
          if ("layout/item_movie_time_0".equals(tag)) {
            return new ItemMovieTimeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_movie_time is invalid. Received: " + tag);
        }
        // Id 91. The class constructed is ItemPageFragmentBinding2, while the tag keeps the layout
        // name item_page_fragment.
        case  LAYOUT_ITEMPAGEFRAGMENT: {
          if ("layout/item_page_fragment_0".equals(tag)) {
            return new ItemPageFragmentBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_page_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPORTFOLIOSWITCHOPTION: {
          if ("layout/item_portfolio_switch_option_0".equals(tag)) {
            return new ItemPortfolioSwitchOptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_portfolio_switch_option is invalid. Received: " + tag);
        }
        // Id 93. Id 94's tag, which appends _pair to this name, throws here.
        case  LAYOUT_ITEMRESPONSEBUTTON: {
          if ("layout/item_response_button_0".equals(tag)) {
            return new ItemResponseButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_response_button is invalid. Received: " + tag);
        }
        // Id 94. This case throws for id 93's shorter tag.
        case  LAYOUT_ITEMRESPONSEBUTTONPAIR: {
          if ("layout/item_response_button_pair_0".equals(tag)) {
            return new ItemResponseButtonPairBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_response_button_pair is invalid. Received: " + tag);
        }
        // Id 95. Ids 96 to 105 all extend this name, from _document to _webview, and every one of
        // their tags fails this exact comparison.
        case  LAYOUT_ITEMSTREAMDETAILS: {
          if ("layout/item_stream_details_0".equals(tag)) {
            return new ItemStreamDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_details is invalid. Received: " + tag);
        }
        // Id 96. Only the _document tag matches, and id 95's bare details tag under this layout id
        // throws.
        case  LAYOUT_ITEMSTREAMDETAILSDOCUMENT: {
          if ("layout/item_stream_details_document_0".equals(tag)) {
            return new ItemStreamDetailsDocumentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_details_document is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMDETAILSEVENT: {
          if ("layout/item_stream_details_event_0".equals(tag)) {
            return new ItemStreamDetailsEventBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_details_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMDETAILSIMAGE: {
          if ("layout/item_stream_details_image_0".equals(tag)) {
            return new ItemStreamDetailsImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_details_image is invalid. Received: " + tag);
        }
        // Id 99. The important banner case follows the same rule: the layout id chooses the case
        // and the tag must equal this string exactly.
        case  LAYOUT_ITEMSTREAMDETAILSIMPORTANTBANNER: {
          if ("layout/item_stream_details_important_banner_0".equals(tag)) {
            return new ItemStreamDetailsImportantBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_details_important_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMDETAILSINDICATORS: {
          if ("layout/item_stream_details_indicators_0".equals(tag)) {
            return new ItemStreamDetailsIndicatorsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_details_indicators is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMDETAILSJOB: {
          if ("layout/item_stream_details_job_0".equals(tag)) {
            return new ItemStreamDetailsJobBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_details_job is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMDETAILSNEWS: {
          if ("layout/item_stream_details_news_0".equals(tag)) {
            return new ItemStreamDetailsNewsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_details_news is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMDETAILSOFFER: {
          if ("layout/item_stream_details_offer_0".equals(tag)) {
            return new ItemStreamDetailsOfferBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_details_offer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMDETAILSTITLE: {
          if ("layout/item_stream_details_title_0".equals(tag)) {
            return new ItemStreamDetailsTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_details_title is invalid. Received: " + tag);
        }
        // Id 105. This is the last of the stream details ids. Like the others, a wrong tag throws
        // rather than falling through.
        case  LAYOUT_ITEMSTREAMDETAILSWEBVIEW: {
          if ("layout/item_stream_details_webview_0".equals(tag)) {
            return new ItemStreamDetailsWebviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_details_webview is invalid. Received: " + tag);
        }
        // Id 106. Ids 107 to 115 all extend this name, from _base to _standard, and their tags
        // throw here.
        case  LAYOUT_ITEMSTREAMROW: {
          if ("layout/item_stream_row_0".equals(tag)) {
            return new ItemStreamRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_row is invalid. Received: " + tag);
        }
        // Id 107. Only the _base tag matches, and id 106's bare row tag under this layout id
        // throws.
        case  LAYOUT_ITEMSTREAMROWBASE: {
          if ("layout/item_stream_row_base_0".equals(tag)) {
            return new ItemStreamRowBaseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_row_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMROWEVENT: {
          if ("layout/item_stream_row_event_0".equals(tag)) {
            return new ItemStreamRowEventBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_row_event is invalid. Received: " + tag);
        }
        // Id 109. A view tagged for any other stream row variant throws here with its tag in the
        // message.
        case  LAYOUT_ITEMSTREAMROWHOME: {
          if ("layout/item_stream_row_home_0".equals(tag)) {
            return new ItemStreamRowHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_row_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMROWINDICATORS: {
          if ("layout/item_stream_row_indicators_0".equals(tag)) {
            return new ItemStreamRowIndicatorsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_row_indicators is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMROWJOB: {
          if ("layout/item_stream_row_job_0".equals(tag)) {
            return new ItemStreamRowJobBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_row_job is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMROWLINKED: {
          if ("layout/item_stream_row_linked_0".equals(tag)) {
            return new ItemStreamRowLinkedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_row_linked is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMROWNEWS: {
          if ("layout/item_stream_row_news_0".equals(tag)) {
            return new ItemStreamRowNewsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_row_news is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMROWOFFER: {
          if ("layout/item_stream_row_offer_0".equals(tag)) {
            return new ItemStreamRowOfferBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_row_offer is invalid. Received: " + tag);
        }
        // Id 115. This is the last stream row id. It is reached only for
        // R.layout.item_stream_row_standard.
        case  LAYOUT_ITEMSTREAMROWSTANDARD: {
          if ("layout/item_stream_row_standard_0".equals(tag)) {
            return new ItemStreamRowStandardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_row_standard is invalid. Received: " + tag);
        }
        // Id 116. This case and id 80 are separate layouts, and each tag matches only its own
        // case.
        case  LAYOUT_ITEMVERTICALSPACER: {
          if ("layout/item_vertical_spacer_0".equals(tag)) {
            return new ItemVerticalSpacerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vertical_spacer is invalid. Received: " + tag);
        }
        // Id 117. Ids 117 to 124 share item_view_, and each checks the full tag.
        case  LAYOUT_ITEMVIEWCAROUSEL: {
          if ("layout/item_view_carousel_0".equals(tag)) {
            return new ItemViewCarouselBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_carousel is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWGRID: {
          if ("layout/item_view_grid_0".equals(tag)) {
            return new ItemViewGridBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_grid is invalid. Received: " + tag);
        }
        // Id 119. Id 120's tag ends in _section instead of _plain and fails here.
        case  LAYOUT_ITEMVIEWLABELPLAIN: {
          if ("layout/item_view_label_plain_0".equals(tag)) {
            return new ItemViewLabelPlainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_label_plain is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWLABELSECTION: {
          if ("layout/item_view_label_section_0".equals(tag)) {
            return new ItemViewLabelSectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_label_section is invalid. Received: " + tag);
        }
        // Id 121. This layout's binding takes a View array, so the single view is wrapped as a
        // one-element array. The View[] overload below builds the same class from a caller's
        // array.
        case  LAYOUT_ITEMVIEWLIST: {
          if ("layout/item_view_list_0".equals(tag)) {
            return new ItemViewListBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for item_view_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWPROGRESSBAR: {
          if ("layout/item_view_progress_bar_0".equals(tag)) {
            return new ItemViewProgressBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_progress_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWSEARCH: {
          if ("layout/item_view_search_0".equals(tag)) {
            return new ItemViewSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_search is invalid. Received: " + tag);
        }
        // Id 124. This case is a normal entry like the others: it is reached only for
        // R.layout.item_view_unknown and still requires its exact tag.
        case  LAYOUT_ITEMVIEWUNKNOWN: {
          if ("layout/item_view_unknown_0".equals(tag)) {
            return new ItemViewUnknownBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_unknown is invalid. Received: " + tag);
        }
        // Id 125. This is the first of the prelogin ids, which run to 142.
        case  LAYOUT_PRELOGINCHECKEMAILACTIVITY: {
          if ("layout/prelogin_check_email_activity_0".equals(tag)) {
            return new PreloginCheckEmailActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_check_email_activity is invalid. Received: " + tag);
        }
        // Id 126. This binding is built from a one-element View array. The tags of ids 127 to 133,
        // which extend prelogin_field, all throw here.
        case  LAYOUT_PRELOGINFIELD: {
          if ("layout/prelogin_field_0".equals(tag)) {
            return new PreloginFieldBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for prelogin_field is invalid. Received: " + tag);
        }
        // Id 127. This case is built from the single view directly, unlike id 126, and id 126's
        // shorter tag throws here.
        case  LAYOUT_PRELOGINFIELDCHECKBOX: {
          if ("layout/prelogin_field_checkbox_0".equals(tag)) {
            return new PreloginFieldCheckboxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_field_checkbox is invalid. Received: " + tag);
        }
        // Id 128. The view is wrapped in a one-element array, as in the View[] overload's case for
        // this id. Id 129's _wrapper tag throws here.
        case  LAYOUT_PRELOGINFIELDPASSWORD: {
          if ("layout/prelogin_field_password_0".equals(tag)) {
            return new PreloginFieldPasswordBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for prelogin_field_password is invalid. Received: " + tag);
        }
        // Id 129. This case takes the view directly, and id 128's password tag under this layout
        // id throws.
        case  LAYOUT_PRELOGINFIELDPASSWORDWRAPPER: {
          if ("layout/prelogin_field_password_wrapper_0".equals(tag)) {
            return new PreloginFieldPasswordWrapperBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_field_password_wrapper is invalid. Received: " + tag);
        }
        case  LAYOUT_PRELOGINFIELDPHONE: {
          if ("layout/prelogin_field_phone_0".equals(tag)) {
            return new PreloginFieldPhoneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_field_phone is invalid. Received: " + tag);
        }
        // Id 131. The view is wrapped in a one-element array, and id 132's _wrapper tag throws
        // here.
        case  LAYOUT_PRELOGINFIELDSELECTION: {
          if ("layout/prelogin_field_selection_0".equals(tag)) {
            return new PreloginFieldSelectionBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for prelogin_field_selection is invalid. Received: " + tag);
        }
        // Id 132. This case takes the view directly, and id 131's selection tag under this layout
        // id throws.
        case  LAYOUT_PRELOGINFIELDSELECTIONWRAPPER: {
          if ("layout/prelogin_field_selection_wrapper_0".equals(tag)) {
            return new PreloginFieldSelectionWrapperBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_field_selection_wrapper is invalid. Received: " + tag);
        }
        // Id 133. This tag differs from id 129's and id 132's wrapper tags in the middle part, and
        // each accepts only its own.
        case  LAYOUT_PRELOGINFIELDWRAPPER: {
          if ("layout/prelogin_field_wrapper_0".equals(tag)) {
            return new PreloginFieldWrapperBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_field_wrapper is invalid. Received: " + tag);
        }
        case  LAYOUT_PRELOGINFORGOTTENPASSWORDACTIVITY: {
          if ("layout/prelogin_forgotten_password_activity_0".equals(tag)) {
            return new PreloginForgottenPasswordActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_forgotten_password_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PRELOGINLOGINACTIVITY: {
          if ("layout/prelogin_login_activity_0".equals(tag)) {
            return new PreloginLoginActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_login_activity is invalid. Received: " + tag);
        }
        // Id 136. Ids 136 to 142 share prelogin_register_, and each case checks the whole tag.
        case  LAYOUT_PRELOGINREGISTERCENTRE: {
          if ("layout/prelogin_register_centre_0".equals(tag)) {
            return new PreloginRegisterCentreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_register_centre is invalid. Received: " + tag);
        }
        case  LAYOUT_PRELOGINREGISTERCHANNELS: {
          if ("layout/prelogin_register_channels_0".equals(tag)) {
            return new PreloginRegisterChannelsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_register_channels is invalid. Received: " + tag);
        }
        case  LAYOUT_PRELOGINREGISTERDETAILS: {
          if ("layout/prelogin_register_details_0".equals(tag)) {
            return new PreloginRegisterDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_register_details is invalid. Received: " + tag);
        }
        case  LAYOUT_PRELOGINREGISTERGROUPS: {
          if ("layout/prelogin_register_groups_0".equals(tag)) {
            return new PreloginRegisterGroupsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_register_groups is invalid. Received: " + tag);
        }
        // Id 140. "layout/prelogin_register_policies_0" is id 141's tag and fails here although
        // both end in policies.
        case  LAYOUT_PRELOGINREGISTERPASSWORDPOLICIES: {
          if ("layout/prelogin_register_password_policies_0".equals(tag)) {
            return new PreloginRegisterPasswordPoliciesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_register_password_policies is invalid. Received: " + tag);
        }
        case  LAYOUT_PRELOGINREGISTERPOLICIES: {
          if ("layout/prelogin_register_policies_0".equals(tag)) {
            return new PreloginRegisterPoliciesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_register_policies is invalid. Received: " + tag);
        }
        case  LAYOUT_PRELOGINREGISTERPROFILE: {
          if ("layout/prelogin_register_profile_0".equals(tag)) {
            return new PreloginRegisterProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for prelogin_register_profile is invalid. Received: " + tag);
        }
        // Id 143. The view is wrapped in a one-element array. The tags of ids 144 and 145 extend
        // this name and throw here.
        case  LAYOUT_PROFILEFIELD: {
          if ("layout/profile_field_0".equals(tag)) {
            return new ProfileFieldBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for profile_field is invalid. Received: " + tag);
        }
        // Id 144. This case takes the view directly, and id 143's shorter tag throws here.
        case  LAYOUT_PROFILEFIELDCHECKBOX: {
          if ("layout/profile_field_checkbox_0".equals(tag)) {
            return new ProfileFieldCheckboxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_field_checkbox is invalid. Received: " + tag);
        }
        // Id 145. The view is wrapped in a one-element array, matching this id's case in the
        // View[] overload.
        case  LAYOUT_PROFILEFIELDSELECTION: {
          if ("layout/profile_field_selection_0".equals(tag)) {
            return new ProfileFieldSelectionBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for profile_field_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKSHARECATEGORYBUTTON: {
          if ("layout/quick_share_category_button_0".equals(tag)) {
            return new QuickShareCategoryButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for quick_share_category_button is invalid. Received: " + tag);
        }
        // Id 147. Ids 147 to 155 prefix standard_ onto names similar to the prelogin layouts. A
        // prelogin tag such as "layout/prelogin_check_email_activity_0" throws here.
        case  LAYOUT_STANDARDPRELOGINCHECKEMAIL: {
          if ("layout/standard_prelogin_check_email_0".equals(tag)) {
            return new StandardPreloginCheckEmailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for standard_prelogin_check_email is invalid. Received: " + tag);
        }
        case  LAYOUT_STANDARDPRELOGINFORGOTTENPASSWORD: {
          if ("layout/standard_prelogin_forgotten_password_0".equals(tag)) {
            return new StandardPreloginForgottenPasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for standard_prelogin_forgotten_password is invalid. Received: " + tag);
        }
        // Id 149. The tag of id 135, "layout/prelogin_login_activity_0", does not match this case,
        // because the standard_ prefix is part of the exact string.
        case  LAYOUT_STANDARDPRELOGINLOGIN: {
          if ("layout/standard_prelogin_login_0".equals(tag)) {
            return new StandardPreloginLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for standard_prelogin_login is invalid. Received: " + tag);
        }
        case  LAYOUT_STANDARDPRELOGINREGISTERCENTRE: {
          if ("layout/standard_prelogin_register_centre_0".equals(tag)) {
            return new StandardPreloginRegisterCentreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for standard_prelogin_register_centre is invalid. Received: " + tag);
        }
        case  LAYOUT_STANDARDPRELOGINREGISTERCHANNELS: {
          if ("layout/standard_prelogin_register_channels_0".equals(tag)) {
            return new StandardPreloginRegisterChannelsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for standard_prelogin_register_channels is invalid. Received: " + tag);
        }
        case  LAYOUT_STANDARDPRELOGINREGISTERDETAILS: {
          if ("layout/standard_prelogin_register_details_0".equals(tag)) {
            return new StandardPreloginRegisterDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for standard_prelogin_register_details is invalid. Received: " + tag);
        }
        case  LAYOUT_STANDARDPRELOGINREGISTERPASSWORDPOLICIES: {
          if ("layout/standard_prelogin_register_password_policies_0".equals(tag)) {
            return new StandardPreloginRegisterPasswordPoliciesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for standard_prelogin_register_password_policies is invalid. Received: " + tag);
        }
        case  LAYOUT_STANDARDPRELOGINREGISTERPOLICIES: {
          if ("layout/standard_prelogin_register_policies_0".equals(tag)) {
            return new StandardPreloginRegisterPoliciesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for standard_prelogin_register_policies is invalid. Received: " + tag);
        }
        // Id 155, the highest id. Its case ends the switch, and every id from 1 up to here has
        // been covered.
        case  LAYOUT_STANDARDPRELOGINREGISTERPROFILE: {
          if ("layout/standard_prelogin_register_profile_0".equals(tag)) {
            return new StandardPreloginRegisterProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for standard_prelogin_register_profile is invalid. Received: " + tag);
        }
      }
    }
    // This line is reached only when the lookup returned 0, meaning the layout id was never put
    // into INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Builds a binding whose root is a View array. Only the six layouts whose constructors take an
   * array have a case here. Any other known layout leaves the switch and returns null, but only
   * after the tag of views[0] passes the null check.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // For example, R.layout.dialog_container yields 4, which has no case in this switch. The
    // method then returns null, but a null tag on views[0] would still throw first.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. Tags on views[1] onward are not examined here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // These six cases are the same layouts whose single-view cases wrap the view in an array. A
      // layout added to one group should be checked against the other.
      switch(localizedLayoutId) {
        // Id 121. The caller's array is passed through as received, and its length is not checked
        // beyond being nonzero.
        case  LAYOUT_ITEMVIEWLIST: {
          if ("layout/item_view_list_0".equals(tag)) {
            return new ItemViewListBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for item_view_list is invalid. Received: " + tag);
        }
        // Id 126. As in the single-view case, tags of the longer prelogin_field layouts throw
        // here.
        case  LAYOUT_PRELOGINFIELD: {
          if ("layout/prelogin_field_0".equals(tag)) {
            return new PreloginFieldBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for prelogin_field is invalid. Received: " + tag);
        }
        // Id 128. This case throws for id 129's _wrapper tag found on views[0].
        case  LAYOUT_PRELOGINFIELDPASSWORD: {
          if ("layout/prelogin_field_password_0".equals(tag)) {
            return new PreloginFieldPasswordBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for prelogin_field_password is invalid. Received: " + tag);
        }
        // Id 131. This case throws for id 132's _wrapper tag, as the single-view case does.
        case  LAYOUT_PRELOGINFIELDSELECTION: {
          if ("layout/prelogin_field_selection_0".equals(tag)) {
            return new PreloginFieldSelectionBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for prelogin_field_selection is invalid. Received: " + tag);
        }
        // Id 143. The tags of ids 144 and 145 throw here.
        case  LAYOUT_PROFILEFIELD: {
          if ("layout/profile_field_0".equals(tag)) {
            return new ProfileFieldBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for profile_field is invalid. Received: " + tag);
        }
        // Id 145. This is the last array case. Anything else known to the lookup falls to the null
        // below.
        case  LAYOUT_PROFILEFIELDSELECTION: {
          if ("layout/profile_field_selection_0".equals(tag)) {
            return new ProfileFieldSelectionBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for profile_field_selection is invalid. Received: " + tag);
        }
      }
    }
    // Reached both for unknown layout ids and for known layouts with no case in this overload,
    // such as id 4.
    return null;
  }

  /**
   * Maps a tag string back to its R.layout id. The result 0 means no match.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so this path does not trigger
    // building the map.
    if (tag == null) {
      return 0;
    }
    // The lookup is an exact string match. "layout/item_movie_0" gives R.layout.item_movie, while
    // "layout/item_movie_1" or "item_movie_0" gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Returning tmpVal directly when it is null would throw NullPointerException on unboxing, so
    // null is turned into 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holding the map in a nested class defers building it until sKeys is first read, because Java
   * initializes a class on first use of its static field. getDataBinder never reads it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 155 matches the keys below. HashMap rounds it to 256 slots with a resize
     * threshold of 192 at the default load factor 0.75, so all entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(155);

    static {
      // Each key is the exact tag the matching getDataBinder case accepts, and each value is the
      // R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to that layout. A tag looked up here
      // therefore leads back to the same case.
      sKeys.put("layout/content_storage_management_layout_0", R.layout.content_storage_management_layout);
      sKeys.put("layout/dialog_awards_award_information_0", R.layout.dialog_awards_award_information);
      sKeys.put("layout/dialog_awards_award_received_0", R.layout.dialog_awards_award_received);
      // "layout/dialog_container_0" and "layout/dialog_container_bottom_sheet_0" are separate
      // keys. A HashMap matches whole strings, never prefixes.
      sKeys.put("layout/dialog_container_0", R.layout.dialog_container);
      sKeys.put("layout/dialog_container_bottom_sheet_0", R.layout.dialog_container_bottom_sheet);
      sKeys.put("layout/dialog_dispute_order_0", R.layout.dialog_dispute_order);
      sKeys.put("layout/dialog_notifications_portfolio_switch_0", R.layout.dialog_notifications_portfolio_switch);
      sKeys.put("layout/dialog_options_picker_searchable_item_0", R.layout.dialog_options_picker_searchable_item);
      sKeys.put("layout/dialog_shipping_address_0", R.layout.dialog_shipping_address);
      sKeys.put("layout/drawer_menu_item_0", R.layout.drawer_menu_item);
      sKeys.put("layout/fragment_my_profile_0", R.layout.fragment_my_profile);
      sKeys.put("layout/fragment_my_profile_fields_0", R.layout.fragment_my_profile_fields);
      sKeys.put("layout/item_action_button_0", R.layout.item_action_button);
      sKeys.put("layout/item_action_button_pair_0", R.layout.item_action_button_pair);
      sKeys.put("layout/item_awards_award_selection_row_0", R.layout.item_awards_award_selection_row);
      sKeys.put("layout/item_awards_button_0", R.layout.item_awards_button);
      sKeys.put("layout/item_awards_button_footer_0", R.layout.item_awards_button_footer);
      sKeys.put("layout/item_awards_button_text_0", R.layout.item_awards_button_text);
      sKeys.put("layout/item_awards_empty_0", R.layout.item_awards_empty);
      sKeys.put("layout/item_awards_empty_list_0", R.layout.item_awards_empty_list);
      sKeys.put("layout/item_awards_header_0", R.layout.item_awards_header);
      sKeys.put("layout/item_awards_history_row_0", R.layout.item_awards_history_row);
      sKeys.put("layout/item_awards_information_bar_0", R.layout.item_awards_information_bar);
      sKeys.put("layout/item_awards_label_0", R.layout.item_awards_label);
      sKeys.put("layout/item_awards_label_background_0", R.layout.item_awards_label_background);
      // This key uses the same spelling as the tag literal in case 26. A key spelled differently
      // would make getLayoutId return 0 for that layout's tag.
      sKeys.put("layout/item_awards_person_awards_deatils_0", R.layout.item_awards_person_awards_deatils);
      sKeys.put("layout/item_awards_person_selection_0", R.layout.item_awards_person_selection);
      sKeys.put("layout/item_awards_person_selection_cant_find_0", R.layout.item_awards_person_selection_cant_find);
      sKeys.put("layout/item_awards_person_selection_failure_0", R.layout.item_awards_person_selection_failure);
      sKeys.put("layout/item_awards_person_selection_no_results_0", R.layout.item_awards_person_selection_no_results);
      sKeys.put("layout/item_awards_person_selection_row_0", R.layout.item_awards_person_selection_row);
      sKeys.put("layout/item_awards_person_store_header_row_0", R.layout.item_awards_person_store_header_row);
      sKeys.put("layout/item_awards_profile_header_0", R.layout.item_awards_profile_header);
      sKeys.put("layout/item_awards_reason_0", R.layout.item_awards_reason);
      sKeys.put("layout/item_awards_received_award_row_0", R.layout.item_awards_received_award_row);
      sKeys.put("layout/item_awards_received_award_type_header_0", R.layout.item_awards_received_award_type_header);
      sKeys.put("layout/item_awards_received_award_type_row_0", R.layout.item_awards_received_award_type_row);
      sKeys.put("layout/item_awards_received_person_row_0", R.layout.item_awards_received_person_row);
      sKeys.put("layout/item_awards_selection_grid_0", R.layout.item_awards_selection_grid);
      sKeys.put("layout/item_awards_small_award_summary_icon_0", R.layout.item_awards_small_award_summary_icon);
      sKeys.put("layout/item_awards_step_title_0", R.layout.item_awards_step_title);
      sKeys.put("layout/item_awards_submitted_0", R.layout.item_awards_submitted);
      sKeys.put("layout/item_awards_subtitle_0", R.layout.item_awards_subtitle);
      // If the same key were put twice, HashMap.put would keep only the later value, so each tag
      // must appear once.
      sKeys.put("layout/item_awards_title_0", R.layout.item_awards_title);
      sKeys.put("layout/item_base_favourite_star_0", R.layout.item_base_favourite_star);
      sKeys.put("layout/item_filter_button_0", R.layout.item_filter_button);
      sKeys.put("layout/item_filter_header_0", R.layout.item_filter_header);
      sKeys.put("layout/item_filter_tabs_0", R.layout.item_filter_tabs);
      sKeys.put("layout/item_filter_toggle_0", R.layout.item_filter_toggle);
      sKeys.put("layout/item_food_basket_go_to_checkout_0", R.layout.item_food_basket_go_to_checkout);
      sKeys.put("layout/item_food_basket_item_0", R.layout.item_food_basket_item);
      sKeys.put("layout/item_food_basket_price_breakdown_0", R.layout.item_food_basket_price_breakdown);
      sKeys.put("layout/item_food_basket_view_button_0", R.layout.item_food_basket_view_button);
      sKeys.put("layout/item_food_basket_view_button_internal_0", R.layout.item_food_basket_view_button_internal);
      sKeys.put("layout/item_food_category_header_0", R.layout.item_food_category_header);
      sKeys.put("layout/item_food_category_row_0", R.layout.item_food_category_row);
      sKeys.put("layout/item_food_checkout_delivery_option_0", R.layout.item_food_checkout_delivery_option);
      sKeys.put("layout/item_food_checkout_discount_code_0", R.layout.item_food_checkout_discount_code);
      sKeys.put("layout/item_food_checkout_go_to_pay_0", R.layout.item_food_checkout_go_to_pay);
      sKeys.put("layout/item_food_checkout_payment_complete_0", R.layout.item_food_checkout_payment_complete);
      sKeys.put("layout/item_food_checkout_payment_option_0", R.layout.item_food_checkout_payment_option);
      sKeys.put("layout/item_food_order_confirm_back_to_menu_0", R.layout.item_food_order_confirm_back_to_menu);
      sKeys.put("layout/item_food_order_confirm_success_0", R.layout.item_food_order_confirm_success);
      sKeys.put("layout/item_food_order_dispute_0", R.layout.item_food_order_dispute);
      sKeys.put("layout/item_food_order_row_0", R.layout.item_food_order_row);
      sKeys.put("layout/item_food_order_store_0", R.layout.item_food_order_store);
      sKeys.put("layout/item_food_order_summary_0", R.layout.item_food_order_summary);
      sKeys.put("layout/item_food_order_summary_item_0", R.layout.item_food_order_summary_item);
      sKeys.put("layout/item_food_order_summary_value_0", R.layout.item_food_order_summary_value);
      sKeys.put("layout/item_food_product_add_0", R.layout.item_food_product_add);
      sKeys.put("layout/item_food_product_add_internal_0", R.layout.item_food_product_add_internal);
      sKeys.put("layout/item_food_product_add_with_view_basket_0", R.layout.item_food_product_add_with_view_basket);
      sKeys.put("layout/item_food_product_addon_0", R.layout.item_food_product_addon);
      sKeys.put("layout/item_food_product_addon_group_0", R.layout.item_food_product_addon_group);
      sKeys.put("layout/item_food_product_description_0", R.layout.item_food_product_description);
      sKeys.put("layout/item_food_product_dimension_0", R.layout.item_food_product_dimension);
      sKeys.put("layout/item_food_product_dimension_group_0", R.layout.item_food_product_dimension_group);
      sKeys.put("layout/item_food_product_header_0", R.layout.item_food_product_header);
      sKeys.put("layout/item_food_product_row_0", R.layout.item_food_product_row);
      sKeys.put("layout/item_footer_spacer_0", R.layout.item_footer_spacer);
      sKeys.put("layout/item_horizontal_divider_0", R.layout.item_horizontal_divider);
      sKeys.put("layout/item_image_drawable_0", R.layout.item_image_drawable);
      sKeys.put("layout/item_list_details_fragment_0", R.layout.item_list_details_fragment);
      sKeys.put("layout/item_list_empty_view_0", R.layout.item_list_empty_view);
      sKeys.put("layout/item_list_fragment_0", R.layout.item_list_fragment);
      // The key keeps the layout name even though the binding class for this layout is
      // ItemListPagerFragmentBinding2.
      sKeys.put("layout/item_list_pager_fragment_0", R.layout.item_list_pager_fragment);
      sKeys.put("layout/item_local_0", R.layout.item_local);
      sKeys.put("layout/item_local_details_0", R.layout.item_local_details);
      sKeys.put("layout/item_movie_0", R.layout.item_movie);
      sKeys.put("layout/item_movie_time_0", R.layout.item_movie_time);
      sKeys.put("layout/item_page_fragment_0", R.layout.item_page_fragment);
      sKeys.put("layout/item_portfolio_switch_option_0", R.layout.item_portfolio_switch_option);
      sKeys.put("layout/item_response_button_0", R.layout.item_response_button);
      sKeys.put("layout/item_response_button_pair_0", R.layout.item_response_button_pair);
      sKeys.put("layout/item_stream_details_0", R.layout.item_stream_details);
      sKeys.put("layout/item_stream_details_document_0", R.layout.item_stream_details_document);
      sKeys.put("layout/item_stream_details_event_0", R.layout.item_stream_details_event);
      sKeys.put("layout/item_stream_details_image_0", R.layout.item_stream_details_image);
      sKeys.put("layout/item_stream_details_important_banner_0", R.layout.item_stream_details_important_banner);
      sKeys.put("layout/item_stream_details_indicators_0", R.layout.item_stream_details_indicators);
      sKeys.put("layout/item_stream_details_job_0", R.layout.item_stream_details_job);
      sKeys.put("layout/item_stream_details_news_0", R.layout.item_stream_details_news);
      sKeys.put("layout/item_stream_details_offer_0", R.layout.item_stream_details_offer);
      sKeys.put("layout/item_stream_details_title_0", R.layout.item_stream_details_title);
      sKeys.put("layout/item_stream_details_webview_0", R.layout.item_stream_details_webview);
      sKeys.put("layout/item_stream_row_0", R.layout.item_stream_row);
      sKeys.put("layout/item_stream_row_base_0", R.layout.item_stream_row_base);
      sKeys.put("layout/item_stream_row_event_0", R.layout.item_stream_row_event);
      sKeys.put("layout/item_stream_row_home_0", R.layout.item_stream_row_home);
      sKeys.put("layout/item_stream_row_indicators_0", R.layout.item_stream_row_indicators);
      sKeys.put("layout/item_stream_row_job_0", R.layout.item_stream_row_job);
      sKeys.put("layout/item_stream_row_linked_0", R.layout.item_stream_row_linked);
      sKeys.put("layout/item_stream_row_news_0", R.layout.item_stream_row_news);
      sKeys.put("layout/item_stream_row_offer_0", R.layout.item_stream_row_offer);
      sKeys.put("layout/item_stream_row_standard_0", R.layout.item_stream_row_standard);
      sKeys.put("layout/item_vertical_spacer_0", R.layout.item_vertical_spacer);
      sKeys.put("layout/item_view_carousel_0", R.layout.item_view_carousel);
      sKeys.put("layout/item_view_grid_0", R.layout.item_view_grid);
      sKeys.put("layout/item_view_label_plain_0", R.layout.item_view_label_plain);
      sKeys.put("layout/item_view_label_section_0", R.layout.item_view_label_section);
      // The tag keys of the six array-built layouts, including this one, are listed like all
      // others. getLayoutId does not distinguish them.
      sKeys.put("layout/item_view_list_0", R.layout.item_view_list);
      sKeys.put("layout/item_view_progress_bar_0", R.layout.item_view_progress_bar);
      sKeys.put("layout/item_view_search_0", R.layout.item_view_search);
      sKeys.put("layout/item_view_unknown_0", R.layout.item_view_unknown);
      sKeys.put("layout/prelogin_check_email_activity_0", R.layout.prelogin_check_email_activity);
      sKeys.put("layout/prelogin_field_0", R.layout.prelogin_field);
      sKeys.put("layout/prelogin_field_checkbox_0", R.layout.prelogin_field_checkbox);
      sKeys.put("layout/prelogin_field_password_0", R.layout.prelogin_field_password);
      sKeys.put("layout/prelogin_field_password_wrapper_0", R.layout.prelogin_field_password_wrapper);
      sKeys.put("layout/prelogin_field_phone_0", R.layout.prelogin_field_phone);
      sKeys.put("layout/prelogin_field_selection_0", R.layout.prelogin_field_selection);
      sKeys.put("layout/prelogin_field_selection_wrapper_0", R.layout.prelogin_field_selection_wrapper);
      sKeys.put("layout/prelogin_field_wrapper_0", R.layout.prelogin_field_wrapper);
      sKeys.put("layout/prelogin_forgotten_password_activity_0", R.layout.prelogin_forgotten_password_activity);
      sKeys.put("layout/prelogin_login_activity_0", R.layout.prelogin_login_activity);
      sKeys.put("layout/prelogin_register_centre_0", R.layout.prelogin_register_centre);
      sKeys.put("layout/prelogin_register_channels_0", R.layout.prelogin_register_channels);
      sKeys.put("layout/prelogin_register_details_0", R.layout.prelogin_register_details);
      sKeys.put("layout/prelogin_register_groups_0", R.layout.prelogin_register_groups);
      sKeys.put("layout/prelogin_register_password_policies_0", R.layout.prelogin_register_password_policies);
      sKeys.put("layout/prelogin_register_policies_0", R.layout.prelogin_register_policies);
      sKeys.put("layout/prelogin_register_profile_0", R.layout.prelogin_register_profile);
      // This key is exact, so "layout/profile_field_checkbox_0" and
      // "layout/profile_field_selection_0" resolve to their own layouts, not to this one.
      sKeys.put("layout/profile_field_0", R.layout.profile_field);
      sKeys.put("layout/profile_field_checkbox_0", R.layout.profile_field_checkbox);
      sKeys.put("layout/profile_field_selection_0", R.layout.profile_field_selection);
      sKeys.put("layout/quick_share_category_button_0", R.layout.quick_share_category_button);
      sKeys.put("layout/standard_prelogin_check_email_0", R.layout.standard_prelogin_check_email);
      sKeys.put("layout/standard_prelogin_forgotten_password_0", R.layout.standard_prelogin_forgotten_password);
      sKeys.put("layout/standard_prelogin_login_0", R.layout.standard_prelogin_login);
      sKeys.put("layout/standard_prelogin_register_centre_0", R.layout.standard_prelogin_register_centre);
      sKeys.put("layout/standard_prelogin_register_channels_0", R.layout.standard_prelogin_register_channels);
      sKeys.put("layout/standard_prelogin_register_details_0", R.layout.standard_prelogin_register_details);
      sKeys.put("layout/standard_prelogin_register_password_policies_0", R.layout.standard_prelogin_register_password_policies);
      sKeys.put("layout/standard_prelogin_register_policies_0", R.layout.standard_prelogin_register_policies);
      // This is the last of the 155 keys. The map is read-only from here on, and only getLayoutId
      // reads it.
      sKeys.put("layout/standard_prelogin_register_profile_0", R.layout.standard_prelogin_register_profile);
    }
  }
}
