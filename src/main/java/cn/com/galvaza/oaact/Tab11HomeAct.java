/*
 * Hosts a three-page tab screen: a week calendar with the chosen day's events, a filtered task
 * list and a filtered meeting list, plus a floating menu that opens the create screens. A
 * RadioGroup and a ViewPager mirror each other, and a second, disabled RadioGroup acts as the
 * position indicator. Each list is loaded through quickHttpRequest with a request id, and
 * onHttpResult dispatches on that id to fill the matching adapter. A week-status result chains
 * into a reload of the selected day. The shared dateAdapter holds the visible week and the
 * selected day; onRefresh1, getDate and showState read it, and flings on the calendar grid move
 * it.
 */
package cn.com.galvaza.oaact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.galvaza.adapter.HBCalendarAdapter;
import cn.com.galvaza.adapter.MeetingRecListAdapter;
import cn.com.galvaza.adapter.TaskAdapter;
import cn.com.galvaza.protocol.ActivityEventGetlistRun;
import cn.com.galvaza.protocol.ActivityEventGetlistRun.ActivityEventGetlistResultBean;
import cn.com.galvaza.protocol.ActivityEventRun;
import cn.com.galvaza.protocol.ActivityEventRun.ActivityEventResultBean;
import cn.com.galvaza.protocol.DelMeetingRun;
import cn.com.galvaza.protocol.MeetingRecListRun;
import cn.com.galvaza.protocol.MettingRecRun;
import cn.com.galvaza.protocol.MettingRecRun.MettingRecResultBean;
import cn.com.galvaza.protocol.TastListRun;

import com.expandtab.ExpandPopTabView;
import com.expandtab.KeyValueBean;
import com.expandtab.PopOneListView;
import com.expandtab.PopOneListView.OnSelectListener;
import com.norlevel.adapterbase.ViewSyncPagerAdapter;
import com.norlevel.ioscalendar.HDataItem;
import com.norlevel.ioscalendar.HDateAdapter;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshBase.Mode;
import com.norlevel.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.norlevel.pulltorefresh.PullToRefreshListView;
import com.norlevel.tab.HttpMyActTabChildBase;
import com.norlevel.utils.ParamsCheckUtils;
import com.norlevel.view.ConfirmDialog;
import com.norlevel.view.PopupWindows;
import com.norlevel.view.PopupWindows.OnPopupWindowsItemListener;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.List;
import java.util.Stack;

public class Tab11HomeAct extends HttpMyActTabChildBase implements OnGestureListener,OnCheckedChangeListener,OnPageChangeListener{
	/**
	 * Request ids passed to quickHttpRequest and matched again in onHttpResult and
	 * onHttpForResult, so each must stay distinct.
	 */
	private final static int ID_TAB1_GETDATA=16;
	private final static int ID_TAB2_GETDATA=17;
	private final static int ID_TAB3_GETDATA=18;
	private final static int ID_TAB1_GETCUR_DATA=20;
	/**
	 * Next page to fetch for the selected day's event list. It is reset to 1 before a fresh load
	 * and advanced by one after each successful page.
	 */
	private int pageNumber1=1;
	/**
	 * Page sent with the task list request; it is set to 1 when the filter changes.
	 */
	private int pageNumber2=1;
	private int pageNumber3=1;
	private final static int ID_DEL = 21;

	private ViewFlipper flipper1 = null;
	private GridView gridView = null;
	private GestureDetector gestureDetector = null;

	private PullToRefreshListView refreshListView1;
	private PullToRefreshListView refreshListView2;
	private PullToRefreshListView refreshListView3;
	private ExpandPopTabView expandTabView2;
	private ExpandPopTabView expandTabView3;
	private HBCalendarAdapter hbAdapter=null;
	private MeetingRecListAdapter adapterList;
	private TaskAdapter taskAdapter;
    
	private HDateAdapter dateAdapter;

	/**
	 * Selected day's text as shown in the title bar, kept so that switching back to the first tab
	 * can restore it.
	 */
	private String dateTitle;
	/**
	 * Indicator row, driven only from code through changeLine; onCreate disables it.
	 */
	private RadioGroup horizontalLine;
	private RadioGroup tab;
	private RadioButton tab1;
	private RadioButton tab2;
	private RadioButton tab3;
	private ViewPager viewPager;
	private PopupWindows popDialog;
	
	/**
	 * Page views in tab order. The ViewPager adapter is built from this array, so index i is the
	 * page for the tab at position i.
	 */
	private View[] tabPages = new View[3];
	
	/**
	 * Filter keys chosen in the pop-up lists and sent with the meeting and task requests; the
	 * empty key is the first, default entry.
	 */
	private String meetingScope="";
	private String TaskScope="";
	/**
	 * Inflated empty-state views per tab, created lazily so the same instance is reused across
	 * results.
	 */
	private View[] emptyView=new View[3];
	
	/**
	 * Order matters: the views and the pager must exist before the tab initialisers run, and
	 * inittab0 must build dateAdapter before onRefresh1 reads its first and last day. The three
	 * onRefresh calls then fire the first request of every tab at once, not only of the visible
	 * one.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewFillInRoot(R.layout.act_tab_11);
		hideBackNav();
		horizontalLine =(RadioGroup)findViewById(R.id.horizontal_line);
		tab=(RadioGroup)findViewById(R.id.radiogroup);
		tab1=(RadioButton)findViewById(R.id.tab1);
		tab2=(RadioButton)findViewById(R.id.tab2);
		tab3=(RadioButton)findViewById(R.id.tab3);
		tabPages[0]=findViewById(R.id.tabv1);
		tabPages[1]=findViewById(R.id.tabv2);
		tabPages[2]=findViewById(R.id.tabv3);
		tab.setOnCheckedChangeListener(this);
		horizontalLine.setEnabled(false);
		viewPager=(ViewPager)findViewById(R.id.viewpager);
		// Checks the first indicator before any page-change callback can run.
		changeLine(0);
		ViewSyncPagerAdapter pagerAdapter=new ViewSyncPagerAdapter(tabPages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		inittab0();
		initTab1();
		initTab2();
		onRefresh1();
		onRefresh2();
		onRefresh3();
		createFloating();
	}
	/**
	 * Builds the floating add button with three labelled sub-buttons from one
	 * SubActionButton.Builder. Each sub-button opens its create screen and then closes the menu.
	 */
	private void createFloating() {
		ImageView icon = new ImageView(this); // Create an icon
		icon.setImageResource(R.drawable.ic_add);

		FloatingActionButton rightLowerButton = new FloatingActionButton.Builder(this)
		        .setContentView(icon)
		        .build();

		// Set up customized SubActionButtons for the menu
		SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(this);

		LinearLayout li1 = new LinearLayout(this);
		li1.setOrientation(LinearLayout.VERTICAL);
		TextView rlText1 = new TextView(this);
		rlText1.setText("日程");
		rlText1.setTextColor(0xff333333);
		rlText1.setTextSize(9f);
		li1.addView(rlText1);
		LinearLayout li2 = new LinearLayout(this);
		li2.setOrientation(LinearLayout.VERTICAL);
		TextView rlText2 = new TextView(this);
		rlText2.setText("任务");
		rlText2.setTextColor(0xff333333);
		rlText2.setTextSize(9f);
		li2.addView(rlText2);
		LinearLayout li3 = new LinearLayout(this);
		li3.setOrientation(LinearLayout.VERTICAL);
		TextView rlText3 = new TextView(this);
		rlText3.setText("会议");
		rlText3.setTextColor(0xff333333);
		rlText3.setTextSize(9f);
		li3.addView(rlText3);
		
		// Each build call uses the content view set just before it, so the same builder serves all
		// three buttons.
		SubActionButton button1 = rLSubBuilder.setContentView(li1).build();
		SubActionButton button2 = rLSubBuilder.setContentView(li2).build();
		SubActionButton button3 = rLSubBuilder.setContentView(li3).build();
		

		// Build the menu with the three sub buttons
        final FloatingActionMenu rightLowerMenu = new FloatingActionMenu.Builder(this)
                .addSubActionView(button1)
                .addSubActionView(button2)
                .addSubActionView(button3)
                .attachTo(rightLowerButton)
                .build();
		
		// rightLowerMenu is final so these anonymous listeners can close it after starting the
		// activity.
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Tab11HomeAct.this,CreateCalendarAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				rightLowerMenu.close(true);
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Tab11HomeAct.this,CreateTaskAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				rightLowerMenu.close(true);
			}
			
		});
		button3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Tab11HomeAct.this,MeetingCreateAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				rightLowerMenu.close(true);
            }
        });
	}
	/**
	 * Sets up the calendar page: the day's event list, with pull-down loading and pull-up once a
	 * full page arrives, and the week grid hosted in flipper1. dateAdapter must exist before
	 * addGridView's click handler or showState use it.
	 */
	private void inittab0(){
		View v=findViewById(R.id.tabv1);
		refreshListView1=(PullToRefreshListView) v.findViewById(R.id.refreshListView);
		
		hbAdapter=new HBCalendarAdapter();
		refreshListView1.setAdapter(hbAdapter);
		refreshListView1.setMode(Mode.PULL_FROM_START);
		refreshListView1.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1. Pull-up keeps pageNumber1 as the last result
				// advanced it, so it fetches the next page.
				pageNumber1=1;
				getDate();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getDate();
			}
		});
		refreshListView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position - 1 skips the list's leading row, turning the ListView position into
				// the adapter index.
				ActivityEventGetlistRun.ActivityEventGetlistItem it=hbAdapter.getItem(position-1);
				Intent intent = new Intent(Tab11HomeAct.this,CalendarDetailAct.class);
				intent.putExtra("ID", it.getId());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		// The activity itself is the listener, so onFling below receives the swipes.
		gestureDetector = new GestureDetector(this);
		flipper1 =(ViewFlipper) v.findViewById(R.id.flipper1);
		dateAdapter = new HDateAdapter();
		addGridView();
		gridView.setAdapter(dateAdapter);
		// The flipper starts with a single grid at index 0. onFling keeps it at one by adding a
		// new grid and removing the old one.
		flipper1.addView(gridView, 0);
		showState();
		pageNumber1=1;
		getDate();
	}
	/**
	 * Reloads only the tab whose radio button is checked; an unknown id does nothing.
	 */
	protected void onRefresh() {
		int id=tab.getCheckedRadioButtonId();
				
		switch (id) {
			case R.id.tab1:
				onRefresh1();
				break;
			case R.id.tab2:
				onRefresh2();
				break;
			case R.id.tab3:
				onRefresh3();
				break;
			default:
		}
	}
	
	/**
	 * Sets up the task page: a one-level filter pop-up whose choice becomes TaskScope and triggers
	 * a new first-page request.
	 */
	private void initTab1(){
		View v=findViewById(R.id.tabv2);
		expandTabView2=(ExpandPopTabView)v.findViewById(R.id.expandtab_view);
		refreshListView2=(PullToRefreshListView) v.findViewById(R.id.refreshListView);
		taskAdapter=new TaskAdapter();
		refreshListView2.setAdapter(taskAdapter);
		PopOneListView popOneListView = new PopOneListView(this);
		// The default is matched by display text, so it must equal the text of the entry with the
		// empty key.
		String defaultShowText="全部的";
		String defaultSelect=defaultShowText;
		popOneListView.setDefaultSelectByValue(defaultSelect);
		// Entries are shown in this order; the key, not the text, is what reaches the request.
		List<KeyValueBean> mAllLists = new Stack<KeyValueBean>();
		mAllLists.add(new KeyValueBean("", "全部的"));
		mAllLists.add(new KeyValueBean("1", "未完成的"));
		mAllLists.add(new KeyValueBean("2", "已完成的"));
		mAllLists.add(new KeyValueBean("3", "我发出的"));
		mAllLists.add(new KeyValueBean("4", "我执行的"));
		mAllLists.add(new KeyValueBean("5", "送抄我的"));
		mAllLists.add(new KeyValueBean("6", "已逾期任务"));
		popOneListView.setCallBackAndData(mAllLists, expandTabView2, new OnSelectListener() {
			@Override
			public void getValue(String key, String value) {
				TaskScope=key;
				pageNumber2=1;
				onRefresh2();
				hideLoading(true);
			}
		});
		expandTabView2.addItemToExpandTab(defaultShowText, popOneListView);
	}
	/**
	 * Sets up the meeting page: the scope filter, a pull-down-only list, and an item menu that
	 * opens details or deletes.
	 */
	private void initTab2(){
		View v=findViewById(R.id.tabv3);
		expandTabView3=(ExpandPopTabView)v.findViewById(R.id.expandtab_view);
		refreshListView3=(PullToRefreshListView) v.findViewById(R.id.refreshListView);

		PopOneListView popOneListView = new PopOneListView(this);
		String defaultShowText="全部的";
		String defaultSelect=defaultShowText;
		popOneListView.setDefaultSelectByValue(defaultSelect);
		List<KeyValueBean> mAllLists = new Stack<KeyValueBean>();
		mAllLists.add(new KeyValueBean("", "全部的"));
		mAllLists.add(new KeyValueBean("1", "未结束的"));
		mAllLists.add(new KeyValueBean("2", "已结束/取消/不参加的"));
		mAllLists.add(new KeyValueBean("3", "我发出的"));
		mAllLists.add(new KeyValueBean("4", "有任务的"));
		popOneListView.setCallBackAndData(mAllLists, expandTabView3, new OnSelectListener() {
			@Override
			public void getValue(String key, String value) {
				meetingScope=key;
				pageNumber3=1;
				onRefresh3();
				hideLoading(true);
			}
		});
		expandTabView3.addItemToExpandTab(defaultShowText, popOneListView);
		
		adapterList=new MeetingRecListAdapter();
		refreshListView3.setAdapter(adapterList);
		// The meeting list is not paged: pull-down only.
		refreshListView3.setMode(Mode.PULL_FROM_START);
		refreshListView3.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNumber3=1;
				onRefresh3();
				hideLoading(true);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		refreshListView3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new menu is built only when none is showing, so repeated taps while one is
				// open don't stack menus.
				if(popDialog==null||!popDialog.isShowing()){
					final MeetingRecListRun.MeetingRecListItem it= adapterList.getItem(position-1);
					// The pop-up is created on getParent() and anchored to this page's root view.
					// The tapped item is captured as final for the option handlers.
					popDialog=new PopupWindows(getParent(),v.findViewById(R.id.root),new String[]{"会议详情","删除"});
					popDialog.setOnPopupWindowsItemListener(new OnPopupWindowsItemListener() {
						@Override
						public void onPopupWindowsItem(int id) {
							// 0: open the detail page, otherwise ask before deleting
							if(id==0){
								Intent intent = new Intent(Tab11HomeAct.this,MeetingDetailAct.class);
								intent.putExtra("MeetingRecListItem", it);
								intent.putExtra("ID", it.getValueId());
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}else{
								// Same guard for the confirm dialog: at most one delete prompt at
								// a time.
								if(confirmDialog==null||!confirmDialog.isShowing()){
									confirmDialog=new ConfirmDialog(getParent(),"您确定要删除么？",null);
									confirmDialog.setOnDialogOKListener(new ConfirmDialog.OnDialogOKListener() {
										@Override
										public void onOKItem(Object obj) {
											// The item travels as the request object. On success,
											// the ID_DEL result reloads the meeting list.
											quickHttpRequest(ID_DEL,new DelMeetingRun(it.getValueId()),it);
										}
									});
									confirmDialog.show();
								}
							}
						}
					});
					popDialog.show();
				}
			}
		});
		
	}
	private ConfirmDialog confirmDialog;
	
	private void startCreateCalendarAct(){
		Intent intent = new Intent(this,CreateCalendarAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	/**
	 * Called once dateAdapter is built and again after each week change, so the title and
	 * hbAdapter's date follow the selected cell.
	 */
	private void showState() {
		dateTitle = dateAdapter.getPosItem().getYMD();
		addTextNav(dateTitle);
		hideBackNav();
		hbAdapter.setCurrDate(dateAdapter.getPosItem());
	}
	/**
	 * Requests event status for the whole visible range, from the adapter's first cell to its
	 * last. getMonth() is shifted by one before formatting, so a month value of 0 prints as 01,
	 * and %04d and %02d pad the parts to the year-month-day shape. The tag 1 is passed as the
	 * request object.
	 */
	private void onRefresh1(){
		HDataItem beginIt=dateAdapter.getItem(0);
		HDataItem endIt=dateAdapter.getItem(dateAdapter.getCount()-1);
		String startTime=String.format("%04d-%02d-%02d", beginIt.getYear(),beginIt.getMonth()+1,beginIt.getDay());
		String endTime=String.format("%04d-%02d-%02d", endIt.getYear(),endIt.getMonth()+1,endIt.getDay());
		quickHttpRequest(ID_TAB1_GETDATA, new ActivityEventRun(startTime,endTime),1);
	}
	/**
	 * Only pageNumber2 and TaskScope vary here; the third argument is always empty.
	 */
	private void onRefresh2(){
		quickHttpRequest(ID_TAB2_GETDATA,new TastListRun(pageNumber2,TaskScope,""),2);
	}
	/**
	 * The meeting list is fetched without a page number; only meetingScope varies.
	 */
	private void onRefresh3(){
		quickHttpRequest(ID_TAB3_GETDATA,new MettingRecRun("","","",meetingScope),3);
	}

	/**
	 * Creates a fresh seven-column grid for one week. A new one is made for each fling so the
	 * flipper can animate the old grid out and the new one in.
	 */
	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		gridView = new GridView(this);
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// onDown returns false, so a press is not consumed here and the grid still handles
				// item clicks, while drags still feed onFling.
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HDataItem item = dateAdapter.getItem(position);
				// Selecting a cell moves the shared selection. The title, hbAdapter's date and the
				// first page of that day's events then follow it.
				dateAdapter.setSeclection(position);
				dateAdapter.notifyDataSetChanged();
				dateTitle = dateAdapter.getPosItem().getYMD();
				addTextNav(dateTitle);
				hbAdapter.setCurrDate(dateAdapter.getPosItem());
				pageNumber1=1;
				getDate();
			}
		});
		gridView.setLayoutParams(params);

	}
	// Loads the events of the selected day, or clears the list when no day is selected
	private void getDate(){
		// pageNumber1 is not reset here: callers set it to 1 for a fresh list or leave it as is
		// for the next page.
		HDataItem it=dateAdapter.getPosItem();
		if(it!=null){
			String date=it.getYMD();
			quickHttpRequest(ID_TAB1_GETCUR_DATA,new ActivityEventGetlistRun(pageNumber1,date));
		}else{
			
			hbAdapter.clear();
		}
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	/**
	 * A horizontal drag of more than 80 pixels flips the week; shorter drags are ignored, and so
	 * is velocity. For example, e1 at x=300 and e2 at x=150 differ by 150, so the grid moves to
	 * the next week, while x=150 to x=300 gives -150 and the previous week. The new grid is added
	 * at index 1 and shown, the old one at index 0 is removed, and onRefresh1 asks for the new
	 * week's status.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean isFling = false;
		int gvFlag = 0;
		// 左滑动
		if ((e1.getX() - e2.getX()) > 80) {
			addGridView();
			gridView.setAdapter(dateAdapter);
			// All grids share one adapter, so moving its week changes what the new grid shows
			// before showState updates the title and hbAdapter.
			dateAdapter.addWeek();
			showState();
			gvFlag += 1;
			flipper1.addView(gridView, gvFlag);
			flipper1.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.in_righttoleft));
			flipper1.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.out_righttoleft));
			flipper1.showNext();
			flipper1.removeViewAt(0);
			onRefresh1();
			isFling = true;
		} else if ((e1.getX() - e2.getX()) < -80) {
			addGridView();
			gridView.setAdapter(dateAdapter);
			dateAdapter.decWeek();
			showState();
			gvFlag += 1;
			flipper1.addView(gridView, gvFlag);
			flipper1.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.in_lefttoright));
			flipper1.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.out_lefttoright));
			flipper1.showPrevious();
			flipper1.removeViewAt(0);
			onRefresh1();
			isFling = true;
		}
		return isFling;
	}
	/**
	 * Only the calendar tab sends screen touches to the gesture detector; the other tabs use the
	 * default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int id=tab.getCheckedRadioButtonId();
		if(id==R.id.tab1){
			return gestureDetector.onTouchEvent(event);
		}else{
			return super.onTouchEvent(event);
		}
	}
	/**
	 * Whatever the id, refreshListView1's refresh indicator is stopped before the base class
	 * handles the result.
	 */
	@Override
	public void onHttpForResult(int id, HttpResultBeanBase obj, Object requestObj) {
		switch (id) {
		
		default:
			refreshListView1.onRefreshComplete();
			break;
		}
		super.onHttpForResult(id, obj, requestObj);
	}
	/**
	 * Results are routed by request id. ID_TAB1_GETDATA returns early. ID_TAB1_GETCUR_DATA falls
	 * through to the second chain, matches none of its ids and so also reaches super.onHttpResult.
	 */
	@Override
	public void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if(id==ID_TAB1_GETDATA){
			refreshListView1.onRefreshComplete();
			if(obj.isOK()){
				ActivityEventResultBean o=(ActivityEventResultBean)obj;
				dateAdapter.setStatus(o.getListData());
				// After the week's status marks arrive, the selected day's list is reloaded.
				pageNumber1=1;
				getDate();
			}
			return;
		}else if(id==ID_TAB1_GETCUR_DATA){
			refreshListView1.onRefreshComplete();
			if(obj.isOK()){
				ActivityEventGetlistResultBean o=(ActivityEventGetlistResultBean)obj;
				// Page 1 replaces the list, and later pages append to it.
				if(pageNumber1==1){
					hbAdapter.clear();
				}
				hbAdapter.addToListBack(o.getListData());
				pageNumber1++;
				// A page of fewer than 15 items is taken as the last, so only pull-down stays. A
				// page of 15 or more turns on pull-up, which asks for the already advanced
				// pageNumber1, for example page 2 after the first.
				if(o.getListData().size()<15){
					refreshListView1.setMode(Mode.PULL_FROM_START);
				}else{
					refreshListView1.setMode(Mode.BOTH);
				}
			}
			// Runs even when the request failed, so an empty adapter still shows the empty view.
			// That view is inflated once and reused; when items exist, it is detached from
			// whatever parent holds it.
			if(hbAdapter.getCount()<=0){
				if(emptyView[0]==null)emptyView[0]=this.getLayoutInflater(R.layout.empty);
				refreshListView1.setEmptyView(emptyView[0]);
			}else{
				if(emptyView[0]!=null&&emptyView[0].getParent()!=null){
					((ViewGroup)emptyView[0].getParent()).removeView(emptyView[0]);
				}
			}
		}
		
		// Only the meeting list stops its refresh indicator here; a failure shows the server
		// message.
		if(ID_TAB3_GETDATA==id){
			refreshListView3.onRefreshComplete();
			if(obj.isOK()){
				MettingRecResultBean o=(MettingRecResultBean)obj;
				adapterList.replaceListRef(o.getListData());
			}else{
				showToast(obj.getMsg());
			}
		}else if(ID_TAB2_GETDATA==id){
			if(obj.isOK()){
				taskAdapter.replaceListRef(((TastListRun.TastListResultBean)obj).getListData());
			}else{
				showToast(obj.getMsg());
			}
		}else if(ID_DEL==id){
			// A successful delete reloads the meeting list with the current scope.
			if(obj.isOK()){
				showToast("删除成功");
				onRefresh3();
			}else{
				showToast(obj.getMsg());
			}
		}else{
			super.onHttpResult(id, obj, requestObj);
		}
	}
	/**
	 * Either action reloads page 1 of the selected day, so events created or deleted elsewhere
	 * appear here. Any other action goes to the base class.
	 */
	@Override
	protected void onBroadcastReceiverListener(Context context, Intent intent) {
		if("com.galvaza.sls.do.u.createcalendar".equals(intent.getAction())){
			pageNumber1=1;
			getDate();
		}else if("com.galvaza.sls.do.u.delcalendar".equals(intent.getAction())){
			pageNumber1=1;
			getDate();
		}else{
			super.onBroadcastReceiverListener(context, intent);
		}
	}
	/**
	 * Checks the indicator button at index, which must be a valid child index of horizontalLine.
	 */
	private void changeLine(int index){
		RadioButton button=(RadioButton)horizontalLine.getChildAt(index);
		button.setChecked(true);
	}
	/**
	 * Tab clicks move the pager and the indicator and set the title. The first tab restores
	 * dateTitle when it is set; the other two show fixed labels.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		switch (checkedId) {
		case R.id.tab1:
			changeLine(0);
			viewPager.setCurrentItem(0);
			if(!ParamsCheckUtils.isNull(dateTitle))
				addTextNav(dateTitle);
			break;
		case R.id.tab2:
			addTextNav("任务");
			changeLine(1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab3:
			addTextNav("会议");
			changeLine(2);
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
	/**
	 * Keeps the radio tabs in step with swipes. Checking a tab re-enters onCheckedChanged, which
	 * sets the pager to the page already shown and checks the same indicator again. Any position
	 * other than 0 or 1 selects the third tab.
	 */
	@Override
	public void onPageSelected(int position) {
		if(position==0){
			tab1.setChecked(true);
		}else if(position==1){
			tab2.setChecked(true);
		}else{
			tab3.setChecked(true);
		}
		changeLine(position);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
