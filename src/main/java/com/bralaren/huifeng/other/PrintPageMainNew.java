/*
 * Lays out and prints one package label on a CPCL printer through PrintPP_CPCL. doPrint stores the
 * package index, sizes the page and calls init. init derives every row and column position from
 * the fixed page size and packs them into two arrays, xcoords and ycoords, whose entries pair up
 * by index. drawRowContent reads those arrays to draw the grid, the labels, the PrintEntity2
 * values and two barcodes of the sub bill code. doPrint then sends the page with print(0,1); all
 * geometry is in dots, shifted by the margin when drawn.
 */
package com.bralaren.huifeng.other;

import android.content.Context;
import android.util.Log;

import com.qr.print.PrintPP_CPCL;
import com.bralaren.huifeng.entity.PrintEntity2;

import java.util.List;

public class PrintPageMainNew {

	/**
	 * The constants below are computed from this factor once when the class loads: page_width 552,
	 * page_height 600, margins 8 and barCodeHeight 64.
	 */
	private static int MULTIPLE = 8;//横向放大倍数

	private static final int page_width = MULTIPLE*69 ;
	private static final int page_height = MULTIPLE*75 ;
	/**
	 * Stroke width passed to drawLine for every grid line.
	 */
	private static final int line_width_border = 2;


	private static final int margin_horizontal = MULTIPLE*1 ;
	/**
	 * top_left_x and top_left_y are added to every coordinate when drawing, so the positions
	 * computed in init are relative to a corner 8 dots in from the page edge.
	 */
	private static final int top_left_x = margin_horizontal ;
	private static final int margin_vertical = MULTIPLE*1 ;
	private static final int top_left_y = margin_vertical;

	/**
	 * Padding added to most text boxes so text starts inside a cell rather than on its rule; some
	 * boxes add it two to four times to push text lower.
	 */
	private int offectX  = 5;
	private int offectY = 5;

	/**
	 * Height passed to both drawBarCode calls; because it is public, it can be changed before
	 * doPrint.
	 */
	public int barCodeHeight = MULTIPLE*8;//条形码高度

	private PrintEntity2 entity;
	private Context mContext;

	/**
	 * Zero-based package number set by doPrint and printed as pageIndex+1 over the piece count.
	 */
	private int pageIndex; //包件序号
	private int flag;
	private List<String> billCodeList;
	
	/**
	 * The entity supplies every printed value; drawRowContent calls equals, length and unboxing on
	 * some getters, so those must not return null.
	 */
	public PrintPageMainNew(Context context,PrintEntity2 entity2){
		this.mContext =context;
		this.entity = entity2;
	}
	
	/**
	 * Copies of page_width and page_height set by init; drawRowContent also reads line_width for
	 * the bill-number offsets, so it must run only after init.
	 */
	int line_width,hight;
	/**
	 * The page is sized 576 by 668 dots: the table plus one margin, 16 extra dots across and 60
	 * down; the second barcode, drawn right of the table, starts at page x 457 inside this width.
	 */
	public void doPrint(PrintPP_CPCL print,int position,int flag){
		this.pageIndex = position;
		this.flag = flag;
		  print.pageSetup(page_width+margin_horizontal+16,page_height+margin_vertical+60);
		// Only a timing log under tag cly; it has no effect on the output.
		long millis = System.currentTimeMillis();
		init(print);
		Log.i("cly","init="+(System.currentTimeMillis()-millis));
		print.print(0,1);
	}
	
	/**
	 * Row y values are eightieths of hight and column x values seventy-firsts of line_width, and
	 * integer division truncates each step. Several variables repeat the same value so that each
	 * cell corner has its own name; with hight 600 the rows fall at 0, 60, 120, 180, 270, 367,
	 * 412, 457, 502 and 547.
	 */
	public void init(PrintPP_CPCL print) {
		line_width = page_width;
		hight = page_height;
		int[] xcoords = null;//每列起点横坐标
		int[] ycoords=null;//每行起点纵坐标值
		
		int line1_y,line2_y,line3_y,line4_y;
		int line5_y,line6_y,line7_y,line8_y;
		int line9_y,line10_y,line11_y,line12_y;
		int line13_y,line14_y,line15_y,line16_y;
		int line17_y,line18_y,line19_y,line20_y;
		
		line1_y=0;
		line2_y=0;
		line3_y=0;
		
		// 600*8/80 is 60, so each of the first three bands is 60 dots tall.
		line4_y=hight*8/80;
		line5_y=hight*8/80;
		line6_y=hight*8/80;
		line7_y=line6_y+hight*8/80;
		line8_y=line6_y+hight*8/80;
		line9_y=line6_y+hight*8/80;
		line10_y=line9_y+hight*8/80;
		line11_y=line9_y+hight*8/80;
		line12_y=line9_y+hight*8/80;
		line13_y=line12_y+hight*12/80;
		line14_y=line12_y+hight*12/80;
		line15_y=line12_y+hight*12/80;
		// 600*13/80 is 97.5 and truncates to 97, so this boundary is 270+97 = 367; every later row
		// builds on it, so the truncation carries downward.
		line16_y=line15_y+hight*13/80;
		line17_y=line15_y+hight*13/80;
		line18_y=line15_y+hight*13/80;
		line19_y=line15_y+hight*13/80;
		line20_y=line15_y+hight*13/80;
		
		int line21_y,line22_y,line23_y,line24_y;
		int line25_y,line26_y,line27_y,line28_y;
		int line29_y,line30_y,line31_y,line32_y;
		int line33_y,line34_y,line35_y,line36_y;
		int line37_y,line38_y,line39_y,line40_y;
		
		line21_y=line15_y+hight*13/80;
		
		// Each 6/80 band is 45 dots, giving boundaries at 412, 457, 502 and 547.
		line22_y=line21_y+hight*6/80;
		line23_y=line21_y+hight*6/80;
		line24_y=line21_y+hight*6/80;
		line25_y=line21_y+hight*6/80;
		line26_y=line21_y+hight*6/80;
		
		line27_y=line26_y+hight*6/80;
		line28_y=line26_y+hight*6/80;
		line29_y=line26_y+hight*6/80;
		line30_y=line26_y+hight*6/80;
		line31_y=line26_y+hight*6/80;
		line32_y=line26_y+hight*6/80;
		
		line33_y=line32_y+hight*6/80;
		line34_y=line32_y+hight*6/80;
		line35_y=line32_y+hight*6/80;
		line36_y=line32_y+hight*6/80;
		
		line37_y=line36_y+hight*6/80;
		line38_y=line36_y+hight*6/80;
		line39_y=line36_y+hight*6/80;
		line40_y=line36_y+hight*6/80;
		
		int col1_x,col2_x,col3_x,col4_x,col5_x,col6_x,col7_x,col8_x,col9_x,col10_x;
		// Columns start 13 dots in. A 15/71 label column (116 dots) and a 40/71 value column (310
		// dots) put the dividers at 129 and 439.
		col1_x=13;
		col2_x = col1_x + line_width*15/71;
		col3_x = col2_x + line_width*40/71;
		col4_x = 13;
		col5_x = col4_x + line_width*15/71;
		col6_x = col5_x + line_width*40/71;

		col7_x = 13;
		col8_x = col7_x + line_width*15/71;
		col9_x = col8_x + line_width*40/71;
		col10_x = 13;

		int col11_x,col12_x,col13_x,col14_x,col15_x,col16_x;
		col11_x = col10_x + line_width*15/71;
		col12_x = col11_x + line_width*40/71;

		col13_x = 13;
		col14_x = col13_x + line_width*15/71;
		col15_x = col14_x + line_width*40/71;

		col16_x = 13;

		int col17_x,col18_x,col19_x,col20_x,col21_x,col22_x,col23_x,col24_x,col25_x,col26_x;
		// Finer split for the contact and detail rows: 7, 8, 13, 7 and 20 seventy-firsts give x
		// 67, 129, 230, 284 and 439.
		col17_x=col16_x+line_width*7/71;
		col18_x=col17_x+line_width*8/71;
		col19_x=col18_x+line_width*13/71;
		col20_x=col19_x+line_width*7/71;
		col21_x=col20_x+line_width*20/71;

		col22_x=col16_x+line_width*7/71;
		col23_x=col22_x+line_width*8/71;
		col24_x=col23_x+line_width*13/71;
		col25_x=col24_x+line_width*7/71;
		col26_x=col25_x+line_width*20/71;

		int col27_x,col28_x,col29_x,col30_x,col31_x,col32_x,col33_x,col34_x,col35_x,col36_x;
		col27_x=13;
		col28_x=col27_x+line_width*7/71;
		col29_x=col28_x+line_width*8/71;
		col30_x=col29_x+line_width*13/71;
		col31_x=col30_x+line_width*7/71;
		col32_x=col31_x+line_width*20/71;

		// The date row splits 15 and 25 seventy-firsts after 129, giving 245 and 439.
		col33_x=col27_x+line_width*7/71;
		col34_x=col33_x+line_width*8/71;
		col35_x=col34_x+line_width*15/71;
		col36_x=col35_x+line_width*25/71;

		int col37_x,col38_x,col39_x,col40_x,col41_x,col42_x,col43_x,col44_x;
		col37_x=13;
		col38_x=col37_x+line_width*7/71;
		col39_x=col38_x+line_width*8/71;
		col40_x=col39_x+line_width*40/71;

		col41_x=13;
		// 55/71 of 552 truncates to 427, so col42 is 440, one dot right of col3; col43 is 439-77 =
		// 362 and col44 is 439+233 = 672.
		col42_x=col41_x+line_width*55/71;
		col43_x=col40_x-line_width*10/71;
		col44_x=col6_x+line_width*30/71;

		// Entries follow cell order, not column numbers: indices 9–11 hold col13–15 for row 270,
		// and 37–39 hold col10–12 for row 180. drawRowContent addresses cells only by index, so
		// inserting or moving an entry shifts every later cell.
		xcoords = new int[]{
				col1_x,col2_x,col3_x,
				col4_x,col5_x,col6_x,
				col7_x,col8_x,col9_x,
				col13_x,col14_x,col15_x,

				col16_x,col17_x,col18_x,col19_x,col20_x,col21_x,
				col22_x,col23_x,col24_x,col25_x,col26_x,

				col27_x,col28_x,col29_x,col30_x,col31_x,col32_x,
				col33_x,col34_x,col35_x,col36_x,

				col37_x,col38_x,col39_x,col40_x,
				col10_x,col11_x,col12_x,
				col41_x,col42_x,col43_x,
				col38_x,col43_x,
				col38_x,col43_x,
				11,col14_x,
				11,col1_x,
				col44_x

		};
		// The tail entries 40–50 are extra points in eightieths, such as 547+600*9/80 = 547+67 =
		// 614 and 547+97 = 644.
		ycoords =new int[]{
				line1_y,line2_y,line3_y,
				line4_y,line5_y,line6_y,
				line7_y,line8_y,line9_y,
				line13_y,line14_y,line15_y,
				line16_y,line17_y,line18_y,line19_y,line20_y,line21_y,
				line22_y,line23_y,line24_y,line25_y,line26_y,
				line27_y,line28_y,line29_y,line30_y,line31_y,line32_y,
				line33_y,line34_y,line35_y,line36_y,
				line37_y,line38_y,line39_y,line40_y,
				line10_y,line11_y,line12_y,
				line40_y+hight*13/80, line40_y+hight*13/80,
				line40_y,
				line40_y+hight*9/80, line40_y+hight*9/80,
				line40_y+hight*16/80, line40_y+hight*16/80,
				line9_y+hight*14/80, line9_y+hight*14/80,
				line22_y+hight*8/80, line22_y+hight*8/80

		};
		drawRowContent(print,xcoords,ycoords);
	}
	
	/**
	 * 
	 * @param xcoords
	 * @param ycoords
	 * 绘制内容
	 */
	private void drawRowContent(PrintPP_CPCL print, int[] xcoords, int[] ycoords){
		// Horizontal rules at y 60, 120, 180, 270, 367, 457, 547 and 644 run from x 13 to 439.
		// With no rule at 412 or 502, those pairs of 45-dot bands read as single rows, and the
		// 0–60 band holds no lines or text.
		vectorDrawLine(print,xcoords[3],ycoords[3],xcoords[5],ycoords[5]);
		
		vectorDrawLine(print,xcoords[6],ycoords[6],xcoords[8],ycoords[8]);
		vectorDrawLine(print,xcoords[37],ycoords[37],xcoords[39],ycoords[39]);
		vectorDrawLine(print, xcoords[9], ycoords[9], xcoords[11],ycoords[11]);
		vectorDrawLine(print, xcoords[12], ycoords[12],xcoords[17], ycoords[17]);
		vectorDrawLine(print, xcoords[23], ycoords[23],xcoords[28], ycoords[28]);
		
		
		vectorDrawLine(print, xcoords[33], ycoords[33],xcoords[36], ycoords[36]);
		vectorDrawLine(print,xcoords[40],ycoords[40],xcoords[41],ycoords[41]);
		// Vertical rules: the left edge at x 13 from 60 to 644, and the label divider at 129,
		// which stops at 547 and leaves the barcode band undivided; the right edge runs from 439
		// at the top to 440 at the bottom.
		vectorDrawLine(print,xcoords[3],ycoords[3],xcoords[40],ycoords[40]);
		
		vectorDrawLine(print,xcoords[4],ycoords[4],xcoords[35],ycoords[35]);
		
		vectorDrawLine(print,xcoords[5],ycoords[5],xcoords[41],ycoords[41]);
		// Each text box takes left/top from one grid point and right/bottom from another, and
		// drawText receives their differences as width and height. For the sender label that is
		// 18, 65 to 134, 125: a 116×60 box drawn at page 26, 73.
		int left1 = xcoords[3]+offectX;
		int top1 = ycoords[3]+offectY;
		int right1 = xcoords[7] + offectX;
		int bottom1 = ycoords[7]+offectY;
		long start = System.currentTimeMillis();
		print.drawText(top_left_x+left1,top_left_y+top1,right1-left1,bottom1-top1,"寄件网点:",2,0,0,false,false);
		Log.i("cly","drawText="+(System.currentTimeMillis()-start));
		int left2 = xcoords[4] + offectX;
		int top2 = ycoords[4]+offectY;
		int right2 = xcoords[8] +offectX;
		int bottom2 = ycoords[8]+offectY;
		
		// The sender site value fills the 310-dot value column of the same 60-dot band.
		print.drawText(top_left_x+left2,top_left_y+top2,right2-left2,bottom2-top2,entity.getSendSite(),3,0,0,false,false);
		int left3 = xcoords[37]+offectX;
		int top3 = ycoords[37]+offectY;
		int right3 = xcoords[10]+offectX;
		int bottom3 = ycoords[10]+offectY;
		print.drawText(top_left_x+left3,top_left_y+top3,right3-left3,bottom3-top3,"到达站:",2,0,0,false,false);
		 
		int left4 = xcoords[38] + offectX;
		// Here top gets offectY twice and right/bottom get no padding, so this box starts 10 dots
		// below the 180 rule and is 305×80.
		int top4 = ycoords[38]+offectY +offectY;
		int right4 = xcoords[11];
		int bottom4 = ycoords[11];

		// A dispatch site equal to this literal prints the destination instead. Otherwise a name
		// under 7 characters uses 4 as the argument after the text and a longer one uses 3.
		if(entity.getDispatchSite().equals("福建丰通")){
			print.drawText(top_left_x+left4,top_left_y+top4,right4-left4,bottom4-top4,entity.getDestination(),3,0,1,false,false);
		} else {
			if(entity.getDispatchSite().length() < 7){
				print.drawText(top_left_x+left4,top_left_y+top4,right4-left4,bottom4-top4,entity.getDispatchSite(),4,0,1,false,false);
			} else {
				print.drawText(top_left_x+left4,top_left_y+top4,right4-left4,bottom4-top4,entity.getDispatchSite(),3,0,1,false,false);
			}
		}
		
		int left5 = xcoords[6] + offectX;
		// Although this label is drawn after the row-180 ones, it sits in the 120–180 band: top
		// 130, bottom 180.
		int top5 = ycoords[6]+offectY + offectY;
		int right5 = xcoords[38];
		int bottom5 = ycoords[38];
		print.drawText(top_left_x+left5,top_left_y+top5,right5-left5,bottom5-top5,"目的分拨:",2,0,0,false,false);
		
		int left6 = xcoords[7] + offectX;
		int top6 = ycoords[7]+offectY;
		int right6 = xcoords[39];
		int bottom6 = ycoords[39];
		print.drawText(top_left_x+left6,top_left_y+top6,right6-left6,bottom6-top6,entity.getSuperiorSite(),4,0,1,false,false);
		int left7 = xcoords[9] + offectX;
		int top7 = ycoords[9]+offectY;
		int right7 = xcoords[14];
		int bottom7 = ycoords[14];
		print.drawText(top_left_x+left7,top_left_y+top7,right7-left7,bottom7-top7,"收件地址:",2,0,0,false,false);
		
		int left8 = xcoords[10] + offectX;
		int top8 = ycoords[10]+offectY;
		int right8 = xcoords[17];
		int bottom8 = ycoords[17];
		print.drawText(top_left_x+left8,top_left_y+top8,right8-left8,bottom8-top8,entity.getAcceptManAddress(),2,0,0,false,false);
		
		// The contact labels start at x 67 without padding, so x 13 to 67 stays blank in these
		// rows; the name value spans 134–230 and the phone value 289–439.
		int left9 = xcoords[13];
		int top9 = ycoords[13]+offectY;
		int right9 = xcoords[19];
		int bottom9 = ycoords[19];
		print.drawText(top_left_x+left9,top_left_y+top9,right9-left9,bottom9-top9,"名字:",2,0,0,false,false);
		
		int left10 = xcoords[14] + offectX;
		int top10 = ycoords[14]+offectY;
		int right10 = xcoords[20];
		int bottom10 = ycoords[20];
		print.drawText(top_left_x+left10,top_left_y+top10,right10-left10,bottom10-top10,entity.getAcceptMan(),2,0,1,false,false);
		
		int left11 = xcoords[15];
		int top11 = ycoords[15]+offectY;
		int right11 = xcoords[21];
		int bottom11 = ycoords[21];
		print.drawText(top_left_x+left11,top_left_y+top11,right11-left11,bottom11-top11,"电话",2,0,0,false,false);
		
		int left12 = xcoords[16] + offectX;
		int top12 = ycoords[16]+offectY;
		int right12 = xcoords[22];
		int bottom12 = ycoords[22];
		print.drawText(top_left_x+left12,top_left_y+top12,right12-left12,bottom12-top12,entity.getAcceptManPhone(),2,0,1,false,false);
		
		int left13 = xcoords[18];
		int top13 = ycoords[18];
		int right13 = xcoords[25];
		int bottom13 = ycoords[25];
		print.drawText(top_left_x+left13,top_left_y+top13,right13-left13,bottom13-top13,"件数:",2,0,0,false,false);
		
		int left14 = xcoords[19] + offectX;
		int top14 = ycoords[19];
		int right14 = xcoords[26];
		int bottom14 = ycoords[26];
		// Piece counter: pageIndex 0 with a piece number of 3 prints 1/3.
		print.drawText(top_left_x+left14,top_left_y+top14,right14-left14,bottom14-top14,(pageIndex +1)+"/"+entity.getPieceNumber(),2,0,1,false,false);
		
		int left15 = xcoords[20];
		int top15 = ycoords[20];
		int right15 = xcoords[27];
		int bottom15 = ycoords[27];
		print.drawText(top_left_x+left15,top_left_y+top15,right15-left15,bottom15-top15,"重量",2,0,0,false,false);
		
		int left16 = xcoords[21] + offectX;
		int top16 = ycoords[21];
		int right16 = xcoords[28];
		int bottom16 = ycoords[28];
		print.drawText(top_left_x+left16,top_left_y+top16,right16-left16,bottom16-top16,entity.getWeight()+"KG",2,0,1,false,false);
		
		// The comparisons below unbox this Double, so getTopayMent must not return null.
		Double topayMent = entity.getTopayMent();
		int left17 = xcoords[24];
		int top17 = ycoords[24]+offectY;
		int right17 = xcoords[30];
		int bottom17 = ycoords[30];
		print.drawText(top_left_x+left17,top_left_y+top17,right17-left17,bottom17-top17,"派送:",2,0,0,false,false);
		
		int left18 = xcoords[25] + offectX;
		int top18;
		int right18 = xcoords[31];
		int bottom18 = ycoords[31];
		// With a payment due, the mode is drawn at 462, level with the bill number; otherwise it
		// drops to 477, near the bill number's lower position of 472.
		if(topayMent>0){
			top18 = ycoords[25] + offectY ;
		} else {
			top18 = ycoords[25] + offectY+offectY+offectY+offectY;
		}
		// The upstairs flag is a string compared with "1"; when set, the mode gets a suffix and
		// the argument after the text drops to 1.
		if(entity.getBlUpstairsFee().equals("1")){
			print.drawText(top_left_x+left18,top_left_y+top18,right18-left18,bottom18-top18,entity.getDispatchMode()+" 上楼",1,0,0,false,false);
		} else {
			print.drawText(top_left_x+left18,top_left_y+top18,right18-left18,bottom18-top18,entity.getDispatchMode(),2,0,0,false,false);
			
		}
		
		int left19 = xcoords[29];
		int top19 = ycoords[29]+offectY;
		int right19 = xcoords[35];
		int bottom19 = ycoords[35];
		print.drawText(top_left_x+left19,top_left_y+top19,right19-left19,bottom19-top19,"日期:",2,0,0,false,false);
		
		int left20 = xcoords[30] + offectX;
		// The date is pushed 15 dots down to 517 inside the 502–547 band.
		int top20 = ycoords[30] + offectY + offectY+offectY;
		int right20 = xcoords[36];
		int bottom20 = ycoords[36];
		print.drawText(top_left_x+left20,top_left_y+top20,right20-left20,bottom20-top20,entity.getRegisterDate(),2,0,1,false,false);
		//判断有没有到付
		if(topayMent>0){
			// The label x is 67+54+69+20 = 210 and the value x below is 67+54+124+15 = 260, both
			// derived from line_width.
			int left21 = xcoords[24]+line_width*7/71+line_width*9/71+offectX+offectX+offectX+offectX;
			int top21 = ycoords[25] + offectY;
			int right21 = xcoords[32];
			int bottom21 = ycoords[32];
			print.drawText(top_left_x+left21,top_left_y+top21,right21-left21,bottom21-top21,"单号",2,0,0,false,false);
			
			int left22 = xcoords[24]+line_width*7/71+line_width*16/71+offectX+offectX+offectX;
			int top22 = ycoords[25] + offectY;
			int right22 = xcoords[32];
			int bottom22 = ycoords[32];
			// With the customs flag "1", the sub bill code is printed and its box widened by
			// top_left_x (8 dots); otherwise the main bill code is printed.
			if(entity.getBlCustoms().equals("1")){
				print.drawText(top_left_x+left22,top_left_y+top22,right22-left22+top_left_x,bottom22-top22,entity.getBillCodeSub(),2,0,0,false,false);
			} else {
				print.drawText(top_left_x+left22,top_left_y+top22,right22-left22,bottom22-top22,entity.getBillCode(),2,0,0,false,false);
				
			}
			
			// The payment line is offset 20 right and 28 down, to 280, 490, and reuses the 179×40
			// box; the Double is concatenated as text, so 12.5 prints after the label as 12.5.
			int left23 = left22+20;
			int top23 = top22 + 28;
			print.drawText(top_left_x+left23,top_left_y+top23,right22-left22,bottom22-top22,"到付款:"+topayMent,2,0,0,false,false);
		} else {
			
			int left24 = xcoords[24]+line_width*7/71+line_width*9/71+offectX+offectX+offectX+offectX;
			// Without a payment there is no second line, so the label and bill code move down to
			// 472 and their boxes shrink to 30 dots high.
			int top24 = ycoords[25] + offectY + offectY +offectY;
			int right24 = xcoords[32];
			int bottom24 = ycoords[32];
			print.drawText(top_left_x+left24,top_left_y+top24,right24-left24,bottom24-top24,"单号",2,0,0,false,false);

			int left25 = xcoords[24]+line_width*7/71+line_width*16/71+offectX+offectX+offectX;
			int top25 = ycoords[25] + offectY +offectY +offectY ;
			int right25 = xcoords[32];
			int bottom25 = ycoords[32];
			if(entity.getBlCustoms().equals("1")){
				print.drawText(top_left_x+left25,top_left_y+top25,right25-left25+top_left_x,bottom25-top25,entity.getBillCodeSub(),2,0,0,false,false);
			} else {
				print.drawText(top_left_x+left25,top_left_y+top25,right25-left25,bottom25-top25,entity.getBillCode(),2,0,0,false,false);
				
			}
		}
		int left26 = xcoords[33];
		int top26 = ycoords[33]+offectY;
		int right26 = xcoords[44];
		int bottom26 = ycoords[44];
		// The first barcode of the sub bill code starts at page 51, 560, just under the 547 rule,
		// and is barCodeHeight tall.
		print.drawBarCode(top_left_x+left26+offectX+offectX+20,top_left_y+top26,entity.getBillCodeSub(),1,0,3,barCodeHeight);
		// The same code is printed as text at 139, 619 in a 223×48 box, below that barcode's
		// 64-dot height.
		int left27 = xcoords[30] + offectX + offectX;
		int top27 = ycoords[43] + offectY;
		int right27 = xcoords[46];
		int bottom27 = ycoords[46];
		print.drawText(top_left_x+left27,top_left_y+top27,right27-left27,bottom27-top27,entity.getBillCodeSub(),2,0,0,false,false);
		
		// A second barcode of the same code starts at x 449, right of the table's right edge, at
		// row 457; its fourth argument is 1 where the first one passes 0.
		int left29 = xcoords[36]+offectX+offectX;
		int top29 = ycoords[28];
		print.drawBarCode(top_left_x+left29,top_left_y+top29,entity.getBillCodeSub(),1,1,3,barCodeHeight);
	}
	
	
	
	
	
	/**
	 * 以两点绘直线
	 * @param x1 起点的横坐标值
	 * @param y1 起点的纵坐标值
	 * @param x2 终点的横坐标值
	 * @param y2 终点的纵坐标值
	 */
	private void vectorDrawLine(PrintPP_CPCL print, int x1, int y1, int x2, int y2){
		// Every line is line_width_border (2) dots wide and shifted by the page margin like the texts.
		print.drawLine(line_width_border,top_left_x+x1,top_left_y+y1,top_left_x+x2,top_left_y+y2,true);
	}
}
