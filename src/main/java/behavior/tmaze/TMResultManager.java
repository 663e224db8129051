/*
 * Tracks the results of a T-maze session: left, right and forced choice counts, correct and
 * omission counts, the sequence of visited ROIs and state names. Each event is also shown in one
 * of two history windows. Callers record events through the add methods and poll isTrialOver, then
 * set latency, distance and calendar before calling save. save appends an ID line to the session
 * file and a tab-separated row to the results file, optionally preceded by a header, a version
 * line and the preference and ROI bounds. setCalendar must be called before save, because save
 * reads the calendar unconditionally.
 */
package behavior.tmaze;

import behavior.Version;
import behavior.tmaze.gui.CorrectResultWindow;
import behavior.tmaze.gui.RoiResultWindow;
import behavior.tmaze.gui.dialog.TMDialogManager;

import ij.IJ;
import ij.gui.Roi;
import ij.io.RoiDecoder;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Vector;

public class TMResultManager {
	/**
	 * The chosen type sets the test label written by save and whether the results row has the
	 * omission columns.
	 */
	public enum TestType{RIGHT, LEFT, FORCED_ALTERNATION, SPONTANEOUS_ALTERNATION, UNKNOWN}
	private int correctNum;
	private int leftChoiceNum;
	private int rightChoiceNum;
	private int forcedChoiceNum;
	/**
	 * Compared only against left plus right choices, so forced choices never count toward the end
	 * of a session.
	 */
	private int maxChoiceNum;
	private int omissionNum;
	private int endTime = 0;
	private double latency = 0.0;
	private double totalDistance;
	private CorrectResultWindow correctResultWindow;
	private RoiResultWindow roiResultWindow;
	private Vector roiHistory;
	private Vector correctHistory;
	private Vector stateHistory;
	private Calendar calendar;
	
	/**
	 * All counters start at zero, so the insertChoiceNumToWindow call at the end prints "1: " as
	 * the first ROI line prefix.
	 */
	public TMResultManager(int maxChoiceNum){
		this.maxChoiceNum = maxChoiceNum;
		correctNum = 0;
		leftChoiceNum = 0;
		rightChoiceNum = 0;
		forcedChoiceNum = 0;
		omissionNum = 0;
		correctResultWindow = new CorrectResultWindow("correct history");
		roiResultWindow = new RoiResultWindow("visited ROI history");
		roiHistory = new Vector();
		correctHistory = new Vector();
		stateHistory = new Vector();
		correctResultWindow.setLocation(700, 450);
		roiResultWindow.setLocation(700, 150);
		insertChoiceNumToWindow();
	}
	
	/**
	 * 規定のトライアル数を実行したかを返す
	 * @return 終了状態である場合trueを返す
	 */
	public boolean isTrialOver(){
		// Forced choices are excluded; with a limit of 10, 4 left and 6 right choices end the
		// session.
		if((leftChoiceNum + rightChoiceNum) >= maxChoiceNum)
			return true;
		return false;
	}
	/**
	 * Roiを訪れたことを記録
	 * @param trigger
	 */
	public synchronized void addVisitedROI(int trigger){
		Integer roi = new Integer(trigger);
		roiHistory.add(roi);
		// Each ROI ID is followed by a space so that IDs on one window line stay separated.
		roiResultWindow.appendText(roi + " ");
	}
	/**
	 * ROIHistErsultwindowに改行を挿入
	 */
	public void insertEnterToRoiResultWindow(){
		roiResultWindow.appendText("\n");
	}
	
	/**
	 * 現在の選択回数と":"をnウィンドウに挿入(開始時やフォーカスを移動したときなど)する
	 */
	public void insertChoiceNumToWindow(){
		// Adds one so the label numbers the choice about to be made; after 3 choices it prints "4:
		// ".
		roiResultWindow.appendText((getCurrentChoiceNum() + 1) + ": ");
	}
	
	/**
	 * 左選択の結果を追加<br>
	 * 経緯を履歴ウィンドウに追加
	 * @param isCorrect 正解判定
	 */
	public synchronized void addLeftCorrectResult(boolean isCorrect){
		leftChoiceNum++;
		if(isCorrect)
			correctNum++;
		Boolean result = new Boolean(isCorrect);
		correctHistory.add(result);
		correctResultWindow.addResult(isCorrect);
		// The line-break count includes forced results, so 7 left, 2 right and 1 forced choice
		// give 10 and start a new window line.
		if((leftChoiceNum + rightChoiceNum + forcedChoiceNum) % 10 == 0)
			correctResultWindow.appendText("\n");
	}
	
	/**
	 * 右選択の結果を追加<br>
	 * 経緯を履歴ウィンドウに追加
	 * @param isCorrect 正解判定
	 */
	public synchronized void addRightCorrectResult(boolean isCorrect){
		rightChoiceNum++;
		if(isCorrect)
			correctNum++;
		Boolean result = new Boolean(isCorrect);
		correctHistory.add(result);
		correctResultWindow.addResult(isCorrect);
		if((leftChoiceNum + rightChoiceNum + forcedChoiceNum) % 10 == 0)
			correctResultWindow.appendText("\n");
	}
	
	/**
	 * 左の選択回数に1加えて履歴ウィンドウに"-"を追加する
	 */
	public synchronized void addLeftOmissionResult(){
		leftChoiceNum++;
		omissionNum++;
		// An omission is stored as true, so getLastResult treats a previous omission like a
		// correct choice.
		correctHistory.add(new Boolean(true));
		correctResultWindow.addOmission();
		if((leftChoiceNum + rightChoiceNum + forcedChoiceNum) % 10 == 0)
			correctResultWindow.appendText("\n");
	}
	
	/**
	 * 右の選択回数に1加えて履歴ウィンドウに"-"を追加する
	 */
	public synchronized void addRightOmissionResult(){
		rightChoiceNum++;
		omissionNum++;
		correctHistory.add(new Boolean(true));
		correctResultWindow.addOmission();
		if((leftChoiceNum + rightChoiceNum + forcedChoiceNum) % 10 == 0)
			correctResultWindow.appendText("\n");
	}
	
	/**
	 * forced選択の結果を追加<br>
	 * 経緯を履歴ウィンドウに追加
	 * @param isEaten 食べられた→true
	 */
	public synchronized void addForcedResult(boolean isEaten){
		// Forced results leave correctHistory and the left and right counts unchanged and do not
		// add a line break themselves. They only shift the modulo-10 break done by the other add
		// methods.
		correctResultWindow.addForcedResult(isEaten);
		forcedChoiceNum++;
	}
	
	/**
	 * 両ウィンドウに引数の文字列を追加
	 * @param text
	 */
	public void insertStringToWindows(String text){
		correctResultWindow.appendText(text);
		roiResultWindow.appendText(text);
	}
	
	/**
	 * 最後に訪れたROIを返す
	 * @return ROI_ID リストが空の場合-1を返す
	 */
	public int getLastVisitedROI(){
		// Returns -1 when no ROI has been visited yet.
		if(roiHistory.isEmpty())
			return -1;
		return ((Integer)roiHistory.lastElement()).intValue();
	}
	
	/**
	 * 2番目に最後に手に入れたROIを返す
	 * @return ROI_ID　値がないときは-1を返す
	 */
	public int getSecondLastVisitedROI(){
		// At least two visits are needed, so a single visit also gives -1.
		if(roiHistory.size() <= 1)
			return -1;
		return ((Integer)roiHistory.get(roiHistory.size() - 2)).intValue();
	}
	
	/**
	 * 最後の結果を返す
	 * @return true if 1回目の場合
	 */
	public boolean getLastResult(){
		// With no results yet this returns true, so the first choice is handled as if the previous
		// one were correct.
		if(correctHistory.size() < 1)
			return true;
		return ((Boolean)correctHistory.lastElement()).booleanValue();
	}
	
	/**
	 * 終了時間を設定<br>
	 * @param time 終了時間
	 */
	public void setEndTime(int time){
		this.endTime = time;
	}
	
	/**
	 * latencyを設定<br>
	 * @param latency
	 */
	public void setLatency(double latency){
		this.latency = latency;
	}

	/**
	 * 設定した時間をセットする<br>
	 * @param calendar
	 */
	public void setCalendar(Calendar calendar){
		this.calendar = calendar;
	}
	
	/**
	 * 結果を保存する
	 * @param isFirst 1頭目のときtrue
	 * @param type 実験タイプ
	 */
	public void save(boolean isFirst, TestType type){
		// The session ID line is appended before anything else, even if writing the results file
		// fails later.
		saveSessionFile();
		boolean fileNotExist = false;
		correctResultWindow.save();
		roiResultWindow.save();
		String testType;
		switch(type){
		case RIGHT:
			testType = "Right_Discrimination(Online)";
			break;
		case LEFT:
			testType = "Left_Discrimination(Online)";
			break;
		case FORCED_ALTERNATION:
			testType = "Forced_Alternation(Online)";
			break;
		case SPONTANEOUS_ALTERNATION:
			testType = "Spontaneous_Alternation(Online)";
			break;
		default:
			testType = "Unknown(Online)";
		}
		// The directory path is joined to the file name with no separator added.
		String path = TMExecuter.getResultPath();
		new File(path).mkdirs();
		String strategy = TMAnalyzer.getStateManager().getStrategyString();
		String fileName = TMDialogManager.getInstance().getSessionName() + "_res" + ".txt";
		int choiceNum = leftChoiceNum + rightChoiceNum;
		// Errors are choices that were neither correct nor omitted; for example, 10 choices with 6
		// correct and 1 omission give 3 errors.
		int wrongNum = choiceNum - (correctNum + omissionNum);
		double correct_rate = 0;
		double excludingOmission_rate = 0;
		DecimalFormat df = new DecimalFormat("0.0");
		// Both rates stay 0 when no choice was made, which avoids dividing by zero. In the example
		// above the correct rate is (6+1)*100/10 = 70.0 and the rate excluding omissions is 60.0.
		if(choiceNum != 0){
			correct_rate = (correctNum + omissionNum) * 100. / choiceNum;
			excludingOmission_rate = (double) (correctNum * 100) / choiceNum;
		}
		BufferedWriter writer = null;
		try{
			File file = new File(path + fileName);
			// A header line is written only when this call creates the file, so later sessions
			// append rows under the same header.
			if(!file.exists()){
				file.createNewFile();
				fileNotExist = true;
			}
			
			// The writer opens in append mode, so rows from earlier calls are kept.
			writer = new BufferedWriter(new FileWriter(file, true));
			if(fileNotExist){
				if(type == TestType.SPONTANEOUS_ALTERNATION){
					writer.write("MouseID" + "\t" + "TestType" + "\t" + "Latency(sec)" + "\t" + "NumberOfChoices" + "\t" + "NumberOfChoices_Left" + "\t" + "NumberOfChoices_Right" + "\t" + "Correct" + "\t" + "Error" + "\t" + "CorrectPercentage" + "\t" + "TotalDistance(cm)");
				}else{
					writer.write("MouseID" + "\t" + "Testtype" + "\t" + "Latency(sec)" + "\t" + "NumberOfChoices" + "\t" + "NumberOfChoices_Left" + "\t" + "NumberOfChoices_Right" + "\t" + "Correct" + "\t" + "Omission" + "\t" + "Error" + "\t" + "CorrectPercentage" + "\t" + "(ExcludingOmission)(%)" + "\t" + "TotalDistance(cm)");
				}
				writer.newLine();
			}
			
			// The version line is written only when isFirst is true.
			if(isFirst){//1番目の処理
				writer.write("#Online, " + Version.getVersion() + ", ImageJ" + IJ.getVersion());
				writer.newLine();
			}
			
			// Preference lines and ROI bounds are repeated only for the first call or after a
			// parameter change. Each copied line is prefixed with "##" to set it apart from data
			// rows.
			if(isFirst || TMConstants.modifiedParameter){//1番目あるいはパラメーターが修正されている場合
				//PreFileと各ROIの書き込み
				BufferedReader reader = null;
				try{
					// A preference file that cannot be read only prints a stack trace, and the ROI
					// listing still runs.
					reader = new BufferedReader(new FileReader(TMExecuter.getPreferencePath() + "preference.txt"));
					String line = "";
					while((line = reader.readLine()) != null){
						writer.write("##" + line);
						writer.newLine();
					}
					reader.close();
				}catch(IOException e){
					e.printStackTrace();
				}
				
				File prefPath = new File(TMExecuter.getPreferencePath());
				// Keeps only names ending in ".roi", compared case-sensitively; shorter names are
				// rejected before the substring call.
				File[] list = prefPath.listFiles(new FileFilter(){
					public boolean accept(File pathname) {
						String name = pathname.getName();
						if(name.length() < 4 || !name.substring(name.length() - 4).equals(".roi"))
							return false;
						return true;
					}
				});
								
				// The ROI header line is written only when at least one .roi file is present.
				if(list.length != 0){
					writer.write("####ROI(RoiName=x\ty\twidth\theight)");
					writer.newLine();
				}
				
				for(int i = 0; i < list.length; i++){
					Roi bufRoi = null;
					try{
						// A ROI file that cannot be decoded is skipped, and the remaining files
						// are still listed.
						bufRoi = new RoiDecoder(list[i].getPath()).getRoi();
					}catch(IOException e){
						continue;
					}
					Rectangle bufrec = bufRoi.getBounds();
					writer.write("##" + list[i].getName() + "=" + bufrec.x + "\t" + bufrec.y + "\t" + bufrec.width + "\t" + bufrec.height);
					writer.newLine();
				}
				
				// Food ROIs come from a FoodRoi subfolder and are listed without a header line of
				// their own.
				File prefPath2 = new File(TMExecuter.getPreferencePath() + File.separator + "FoodRoi");
				File[] list2 = prefPath2.listFiles(new FileFilter(){
					public boolean accept(File pathname) {
						String name = pathname.getName();
						if(name.length() < 4 || !name.substring(name.length() - 4).equals(".roi"))
							return false;
						return true;
					}
				});
				for(int i = 0; i < list2.length; i++){
					Roi bufRoi = null;
					try{
						bufRoi = new RoiDecoder(list2[i].getPath()).getRoi();
					}catch(IOException e){
						continue;
					}
					Rectangle bufrec = bufRoi.getBounds();
					writer.write("##" + list2[i].getName() + "=" + bufrec.x + "\t" + bufrec.y + "\t" + bufrec.width + "\t" + bufrec.height);
					writer.newLine();
				}
			}
		
			// The row ID uses the same mouse-trial-strategy form as the session file line.
			writer.write(TMDialogManager.getInstance().getMouseID() + "-" + TMDialogManager.getInstance().getTrialID() + "-" + strategy + "\t");
			writer.write(testType + "\t");
			writer.write(latency + "\t");
			writer.write(choiceNum + "\t");
			writer.write(leftChoiceNum + "\t");
			writer.write(rightChoiceNum + "\t");
			writer.write(correctNum + "\t");
			// The columns written here must match the header chosen above: spontaneous
			// alternation has no Omission or excluding-omission column.
			if(type == TestType.SPONTANEOUS_ALTERNATION){
				writer.write(wrongNum + "\t");
				writer.write(df.format(correct_rate) + "\t");
			}else{
				writer.write(omissionNum + "\t");
				writer.write(wrongNum + "\t");
				writer.write(df.format(correct_rate) + "\t");
				writer.write("(" + df.format(excludingOmission_rate) + ")" + "\t");
			}
			writer.write(df.format(totalDistance));
			writer.write("\t");
			
			// The date field is the month and day, each zero-padded to two digits, followed by the
			// last two digits of the year.
			writer.write(String.valueOf(calendar.get(Calendar.MONTH) + 1 >= 10 ? "" : "0") + (calendar.get(Calendar.MONTH) + 1));
			writer.write(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH) >= 10 ? "" : "0") + calendar.get(Calendar.DAY_OF_MONTH));
			writer.write(String.valueOf(calendar.get(Calendar.YEAR)).substring(2));
			writer.write("\t");
			
			// Calendar.HOUR runs from 0 to 11. Morning hours are zero-padded, and afternoon hours
			// have 12 added without padding, so 3 PM is written as "15".
			if(calendar.get(Calendar.AM_PM) == Calendar.AM)
				writer.write(String.valueOf(calendar.get(Calendar.HOUR) >= 10 ? "" : "0") + calendar.get(Calendar.HOUR));
			else
				writer.write("" + (calendar.get(Calendar.HOUR) + 12));
			
			writer.write(":");
			writer.write(String.valueOf(calendar.get(Calendar.MINUTE) >= 10 ? "" : "0") + calendar.get(Calendar.MINUTE));
			writer.write(":");
			writer.write(String.valueOf(calendar.get(Calendar.SECOND) >= 10 ? "" : "0") + calendar.get(Calendar.SECOND));
			
			writer.newLine();
			// The finally block closes the writer again, which has no effect on a stream that is
			// already closed.
			writer.close();
			}catch(IOException e){
				e.printStackTrace();
			}finally{
				try{
					if(writer != null) writer.close();
				}catch(IOException e){}
			}
	}
	
	/**
	 * Each call appends one mouse-trial-strategy line to the session's .txt file in the session
	 * directory.
	 */
	private void saveSessionFile(){
		String strategy = TMAnalyzer.getStateManager().getStrategyString();
		String content = TMDialogManager.getInstance().getMouseID() + "-" + 
						 TMDialogManager.getInstance().getTrialID() + "-" +
						 strategy;
		String path = TMExecuter.getSessionPath();
		new File(path).mkdirs();
		String fileName = TMDialogManager.getInstance().getSessionName() + ".txt";
		//セッションファイルがなければ作成し、内容を追記する
		File file = new File(path + fileName);
		// A failure to create the file is only printed; the append writer below will still try to
		// open the file.
		if(!file.exists()){
			try{
				file.createNewFile();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		try{
			BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
			writer.write(content);
			writer.newLine();
			writer.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
		
	/**
	 * 選択回数を返す。
	 * @return 選択回数
	 */
	public int getCurrentChoiceNum(){
		// Counts only left and right choices, matching isTrialOver; forced choices are excluded.
		return (leftChoiceNum + rightChoiceNum);
	}
	
	/**
	 * 状態名を追加する
	 * @param name 状態名
	 */
	public void addStateName(String name){
		stateHistory.add(name);
	}
	
	/**
	 * 最後の状態名を返す
	 * @return 最後の状態名
	 */
	public String getLastStateName(){
		// Throws NoSuchElementException when no name has been added.
		return (String) stateHistory.lastElement();
	}
	
	/**
	 * 合計距離の設定
	 * @param distance 合計距離
	 */
	public void setTotalDistance(double distance){
		// This value is written, formatted to one decimal place, as the last numeric column of the
		// results row.
		totalDistance = distance;
	}
	
	/**
	 * 履歴ウィンドウを閉じる
	 */
	public void disposeWindows(){
		// Both history windows are disposed together.
		correctResultWindow.dispose();
		roiResultWindow.dispose();
	}
	
	/**
	 * 履歴ウィンドウの内容初期化
	 */
	public void initializeResultWindows(){
		// Both windows are reset, while the counters and histories held by this object stay as
		// they are.
		correctResultWindow.initialize();
		roiResultWindow.initialize();
	}
}
