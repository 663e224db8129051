/*
 * Cuts one image into a grid of m columns by n rows: it computes edge positions, builds one Roi
 * per cell, crops the image's processor to each Roi and pastes each crop into a fresh
 * ByteProcessor.
 */
package behavior.image;

import ij.ImagePlus;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

public class ImageDivider {
	ImagePlus imp;
	private int n;
	private int m;
	
	public ImageDivider(){
		this.n = 1;
		this.m = 1;
	}
	
	public ImageDivider(int m,int n){
		this.m = m;
		this.n = n;
	}
	
	public ImageProcessor[]  divideImage(ImagePlus imp){
		
		ImageProcessor curIp = imp.getProcessor();

		int nIp = m*n;
		ImageProcessor[] ip = new ImageProcessor[nIp];
		int[] divX = new int[m];
		int[] divY = new int[n];
		
		int width = imp.getWidth();
		int height = imp.getHeight();
		
		// divX and divY hold each column's right edge and each row's bottom edge, using integer
		// division; width 645 with m = 2 gives 322 per column and edges {322, 644}.
		for(int i=0;i<m;i++){
			divX[i] = width/m*(i+1);
		}
		for(int i=0;i<n;i++){
			divY[i] = height/n*(i+1);
		}
		
		for(int i=0;i<nIp;i++){
			// Every output tile has the first cell's size, and each crop is pasted at the tile's
			// upper-left corner.
			ip[i] = new ByteProcessor(divX[0],divY[0]);
		}
		
		Roi[] roi = new Roi[nIp];
		int X,Y,dX,dY;
		
		Y = 0;
		for(int b=0;b<n;b++){
			X = 0;
			dY = divY[b];
			for(int a=0;a<m;a++){
				
				dX = divX[a];
				
				// Rois are stored row-major at a + m*b, so with m = 2 the cell in column 1, row 1
				// is index 3; X and Y carry the previous cell's edge as the next cell's origin.
				roi[a+m*b] = new Roi(X,Y,dX,dY,imp);
				X = dX;
			}
			Y = dY;
		}

		ImageProcessor[] tmp = new ImageProcessor[nIp];
		for(int i=0;i<nIp;i++){
			curIp.setRoi(roi[i]);
			tmp[i] = curIp.crop();
			ip[i].insert(tmp[i], 0, 0);
		}
		
		return ip;
	}
}
