/*
 * Drives a whole behaviour-analysis session: run shows the parameter dialogs, loads the cage ROIs,
 * runs analyze, saves through the organizer and asks whether to repeat, then appends a timestamp
 * to the session result file. analyze builds a MovieOrganizer from the dialog's background image
 * and schedules an AnalyzeTask at the dialog's frame rate on a single thread. It then blocks on a
 * CountDownLatch until the task ends the trial. Subclasses supply the ROI count, the ROI folder
 * and the organizer, and the static dialogManager, shared by every instance and the inner task,
 * must be set before run.
 */
package behavior.common.framework;

import behavior.common.gui.dialog.AbstractDialogManager;
import behavior.common.gui.dialog.BehaviorDialog;
import behavior.common.util.Timer;
import behavior.image.ImageCapture;
import behavior.tmaze.TMConstants;
import behavior.tmaze.TMExecuter;
import behavior.tmaze.gui.dialog.TMDialogManager;

import ij.IJ;
import ij.gui.Roi;
import ij.io.RoiDecoder;
import ij.process.ImageProcessor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * ExecuterFrame.java <br>
 * プログラムの大枠部分です。このクラスのrunメソッドが実際に呼び出されることになります。
 *
 */
public abstract class ExecuterFrame {

	/**
	 * Cage ROIs read by setRois in file order; initialize replaces them with an empty list.
	 */
	protected List rois;
	protected int scale = 2;
	protected Timer timer;
	protected static boolean interrupt = false;
	protected static AbstractDialogManager dialogManager;

	protected MovieOrganizer organizer;
	/**
	 * Released once by AnalyzeTask.isEnd; analyze makes a new one per trial and waits on it.
	 */
	protected CountDownLatch finishSignal;
	/**
	 * Handle of the periodic task, kept so that isEnd can cancel further ticks from inside the
	 * task.
	 */
	protected ScheduledFuture<?> future;

	protected Calendar calendar;

	/**
	 * 最初に呼び出されるパラメータ入力のためのダイアログ表示と次の動作（次のキューが入力されるか，プログラムの終了か）
	 * などを指定します。
	 */
	public void run() {
		// If image capture setup failed, nothing is shown and the method returns at once.
		if (!ImageCapture.getInstance().setupFailed()) {
			boolean isFirst = true;
			dialogManager.showAllDialog();
			TMConstants.modifiedParameter = false;
			int next_analysis;
			do {
				if (!isFirst) {
					// 2回目以降のときはここを通して新しいパラメータ入力を行う
					dialogManager.showSubDialog();
				}

				// Polls every 100 ms, so this thread blocks until the user closes the dialogs.
				while (dialogManager.isVisible()) {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (dialogManager.isComplete()) {
					this.setRois(this.getRoiSize());
					this.analyze();
				} else {
					// A cancelled dialog leaves the loop without saving, yet the timestamp below
					// is still written and capture is still closed.
					break;
				}
				this.saveResult(isFirst);
				// A return of 0 repeats the loop; any other answer ends the session.
				next_analysis = BehaviorDialog.showQuestionDialog("Next Analysis?", 1);
				this.disposeWindows();

				if (next_analysis == 0) {
					isFirst = false;
					this.initialize();
					organizer.initialize();
				}
			} while (next_analysis == 0);

			Calendar cale = Calendar.getInstance();
			String fileName = TMDialogManager.getInstance().getSessionName() + "_res.txt";
			File file = new File(TMExecuter.getResultPath() + fileName);
			try {
				// Opened in append mode, so each finished session adds one year/month/day
				// hour:minute line, with month, day and minute padded to two digits.
				BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
				writer.write(cale.get(Calendar.YEAR) + "/" + (cale.get(Calendar.MONTH) + 1 < 10 ? "0" : "")
						+ (cale.get(Calendar.MONTH) + 1) + "/" + (cale.get(Calendar.DATE) < 10 ? "0" : "")
						+ cale.get(Calendar.DATE) + " " + (cale.get(Calendar.AM_PM) == 0 ? cale.get(Calendar.HOUR)
						: cale.get(Calendar.HOUR) + 12) + ":" + (cale.get(Calendar.MINUTE) < 10 ? "0" : "")
						+ cale.get(Calendar.MINUTE));
				writer.newLine();
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			ImageCapture.getInstance().close();
			dialogManager.end();
		}

		return;
	}

	protected void saveResult(boolean isFirst) {
		organizer.save(isFirst, calendar);
	}

	public void disposeWindows() {
		organizer.disposeWindows();
	}

	public void initialize() {
		TMConstants.modifiedParameter = false;
		this.rois = new Vector();
	}

	protected abstract int getRoiSize();

	/**
	 * ROIをセットします。
	 *
	 * @param size
	 *            実際に読み込まれるROIの数
	 */
	public void setRois(int size) {
		String roiPath = getRoiPath();
		this.rois = new Vector();
		for (int i = 0; i < size; i++) {
			// Files are read as Cage Field1.roi, Cage Field2.roi and so on, joined directly to
			// getRoiPath, so that path needs a trailing separator.
			String fileName = "Cage Field" + (i + 1) + ".roi";
			// RoiDecoderは単体のROIを設定しか読み込むことができないので一つづつ処理する。
			RoiDecoder decoder = new RoiDecoder(roiPath + fileName);
			try {
				Roi roi = decoder.getRoi();
				rois.add(roi);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * ROIが設定されたファイルのパスを返します。
	 *
	 * @return ROIファイルのパス
	 */
	public abstract String getRoiPath();

	public abstract MovieOrganizer createOrganizer(ImageProcessor backIp);

	/**
	 * Hook run after the start confirmation and before the timer starts; empty here.
	 */
	protected void processAfterYes() {
	};

	/**
	 * 設定されたレートで解析タスクを定期実行し，終了または中断されるまで待機します。
	 *
	 */
	public void analyze() {
		ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
		finishSignal = new CountDownLatch(1);
		Runnable task = new AnalyzeTask();
		// Tick period in microseconds; a rate of 10 frames per second gives 100000.
		final long PERIOD = Math.round(1000000 / dialogManager.getRate());
		organizer = this.createOrganizer(dialogManager.getBackIp());

		BehaviorDialog.showMessageDialog("please click OK to start");
		processAfterYes();

		timer = new Timer();
		this.setStartTimeAndDate();
		// Initial delay 0, so the first tick runs at once; a fixed-rate schedule never runs two
		// ticks of the task at the same time.
		future = scheduler.scheduleAtFixedRate(task, 0, PERIOD, TimeUnit.MICROSECONDS);
		try {
			finishSignal.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		scheduler.shutdown();
		// Shift+Alt held at this moment or a timer interrupt is reported as a user interruption.
		if ((IJ.shiftKeyDown() && IJ.altKeyDown()) || timer.isInterrupt()) {
			BehaviorDialog.showMessageDialog("Trial has been interrupted by user. Time : " + timer.getEndTimebySec());
		} else {
			BehaviorDialog.showMessageDialog("Trial is over. Time : " + timer.getEndTimebySec());
		}
		timer.finish();
	}

	protected void setStartTimeAndDate() {
		calendar = Calendar.getInstance();
		calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
		calendar.set(Calendar.DATE, Calendar.getInstance().get(Calendar.DATE));
		calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
		calendar.set(Calendar.AM_PM, Calendar.getInstance().get(Calendar.AM_PM));
		calendar.set(Calendar.HOUR, Calendar.getInstance().get(Calendar.HOUR));
		calendar.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE));
		calendar.set(Calendar.SECOND, Calendar.getInstance().get(Calendar.SECOND));
	}

	/**
	 * 解析を定期的に処理するためのクラス
	 *
	 */
	public class AnalyzeTask implements Runnable {
		protected int allSlice;
		protected int cageSlice;
		protected boolean endAnalyze;

		public AnalyzeTask() {
			// Total ticks for the trial, e.g. a 60 s duration at 10 frames per second gives 600.
			allSlice = dialogManager.getDuration() * dialogManager.getRate();
			cageSlice = 0;
			endAnalyze = false;
		}

		@Override
		public void run() {
			organizer.start();
			// Passes elapsed seconds to the timer, e.g. tick 25 at 10 frames per second reports
			// 2.5 s.
			if ((cageSlice - 1) != allSlice) {
				timer.run(((double) cageSlice / (double) dialogManager.getRate()));
			}

			// Counting starts at 0, so with allSlice 600 the trial ends on the 601st tick.
			if (cageSlice == allSlice) {
				endAnalyze = true;
			}

			// Holding Shift+Alt or a timer interrupt stops the trial early; otherwise it ends on
			// the tick count or when the organizer reports its own end.
			if (timer != null && timer.isInterrupt() || (IJ.shiftKeyDown() && IJ.altKeyDown())) {
				isEnd();
			} else if (endAnalyze || organizer.isEndAnalyze()) {
				isEnd();
			}

			cageSlice++;
		}

		/**
		 * Finishes the organizer, cancels further ticks and releases analyze, which then shuts the
		 * scheduler down.
		 */
		public void isEnd() {
			organizer.finish();
			future.cancel(true);
			finishSignal.countDown();
		}
	}
}
