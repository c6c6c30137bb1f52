/*
 * Runs a sliding-tile picture puzzle on a 320x240 full-screen GameCanvas, and keeps all game state
 * in static fields that every method shares. run calls R, which sets up the fields and calls
 * startup for splash screens and image loading. R then loops forever: each frame reads the pointer
 * state, draws the current screen with crtanje, handles input with kliktanje, checks for a solved
 * board and pushes the frame with repaint and serviceRepaints. gamestate picks the screen: 0 is
 * the menu, 5 the nine-thumbnail picker, 1 the board, 66 the abou image, and 99 exits through
 * delayovi. Each tile in slide keeps a home position x,y and a current position rx,ry, and a move
 * only swaps rx,ry with the tile flagged empty.
 */
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class SlidePuzzleCanvas extends GameCanvas implements Runnable {
	/**
	 * Holds the command last taken from FW.lastCommand in selectpuzzle; it is compared by
	 * reference with show and show2.
	 */
	public static Command	clicked;
	/**
	 * state is refreshed from Lib_sensor.pointer_state() at the start of every frame, and the
	 * input code treats 1 as a press; keyCode is static even though keyPressed writes it through
	 * this.
	 */
	public static int		mx,my,state,keyCode;
	/**
	 * prazna is a 1x1 image; released image fields are pointed at it instead of null, and puzzle
	 * holds the full picture that is cut into tiles.
	 */
	public static Image 	sjaj,playy,puzzle,prazna;
	public static int		tpos,ttx,tty;
	public static Command	show,show2;
	public static Image 	timage,timage2,timage3,timage4,timage5,timage6,timage7,timage8,timage9,
		tpozadina,tindikator,tmenislika,im2,tsoundon,p1,p2,p0,abou,tsoundoff,
		t1,t2,t3,t4,t5,t6,t7,t8,t9,tsquare,t10,twin;
	/**
	 * R allocates 50 tiles but only the first ptiles are used (at most 24, on level 0); methods
	 * take 1-based tile numbers and index slide[n-1].
	 */
	public static 	PuzzleTile[] slide;
	public static 	Random RNG;
	/**
	 * pressedKey holds the code of the key currently down and drops back to 0 on release, which
	 * the debounce counters rely on.
	 */
	public static int pressedKey,diffx,diffy,cangoup;
	/**
	 * imageready 0 means the board must be rebuilt and shuffled on the next frame of gamestate 1,
	 * and -1 means it is built and checkforwin may run; imagesloaded is -1 while images are loaded
	 * and 0 after unloadimages.
	 */
	public static int imageready,gamestate,g,menuselect,puzzselect,
		puzzledelay,selectdelay,sw1,sw2,ii,iii,j,imagesloaded,
		prow,pcol,ptiles,psize,tappedTile,plevel,sound,indikatory;
	/**
	 * razmaklevo and razmakgore are the board's left and top pixel offsets set by setpuzzle;
	 * tapdelay blocks key moves until the key is released.
	 */
	public static int razmaklevo,razmakgore,tapdelay,playing,cnt,cangoleft,cangoright,cangodown,c;
	/**
	 * Only counters[0] is used, as the loop counter in R.
	 */
	public static int[] counters;
	/**
	 * The static methods draw through screenGraphics and then repaint this canvas.
	 */
	public static SlidePuzzleCanvas mainCanvas;
    public static Image screenImage;
    public static Graphics screenGraphics;

	public SlidePuzzleCanvas()
	{
		// false keeps key events delivered, so keyPressed and keyReleased fire.
		super(false);
		setFullScreenMode(true);
	}
	public void paint(Graphics g)
	{
		// Only copies the finished frame; all drawing happens earlier through screenGraphics.
		g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
	public void run()
	{
		try {
			// R loops forever, so run only returns when an exception ends the loop, and that
			// exception is dropped.
			R();
		} catch(Exception e) {}
	}
	public void keyPressed(int keyCode) {
		this.keyCode = keyCode;
		pressedKey = keyCode;
	}
	public void keyReleased(int keyCode) {
		// Clearing to 0 on release lets the frame code tell that no key is held.
		pressedKey = 0;
	}
	public void pointerPressed(int x, int y) {
		Lib_sensor.pointer_pressed(x, y);
	}
	/**
	 * Returns the 1-based number of the tile whose current rx,ry equal x,y exactly, or 0 if none
	 * match. For example, with psize 88 and a 3x2 board, (264,0) lies off the board and yields 0,
	 * which pomeranje uses to skip the move.
	 */
	public static int slidebycoords(int x,int y) throws Exception	{
		int i,c;
		c=0;
		i=0;
	    for(i=1;i<=ptiles;i++)
	    {   
			if(((slide[i-1].rx==x)&(slide[i-1].ry==y))) {
				c=i;
				break ;
			}
	    }
	    return c;
	}
	/**
	 * Blocks while it draws, because startup runs inside the game loop's thread; the text is
	 * centred on width 320 using the number's width without the % sign.
	 */
	public static void percent(int percent) throws Exception {
		screenGraphics.setColor(0x000037);
		screenGraphics.fillRect(0,0,320,240);
		screenGraphics.setColor(0xFFFFFF);
		screenGraphics.drawString(percent+"%", 320/2-screenGraphics.getFont().stringWidth(""+percent)/2, 240/2, 20);
		mainCanvas.repaint();
		mainCanvas.serviceRepaints();
	}
	/**
	 * Level 0 gives 6x4 = 24 tiles of 46 px, level 1 gives 4x3 = 12 tiles of 65 px, and level 2
	 * gives 3x2 = 6 tiles of 88 px. prow multiplies x, so on level 2 the board spans x 26..290 and
	 * y 55..231, which fits 320x240.
	 */
	public static void setpuzzle(int plevel2) throws Exception {
		// Forces crtanje to cut and shuffle a new board with this layout; any value other than
		// 0..2 clears the flag but keeps the old layout.
		imageready=0;
		switch(plevel2) {
		case 0:
			prow=6;
			pcol=4;
			ptiles=prow*pcol;
			psize=46;
			tsquare=Image.createImage("/46x46.png");
			razmaklevo=20;
			razmakgore=50;
			break;
		case 1:
			prow=4;
			pcol=3;
			ptiles=prow*pcol;
			psize=65;
			razmaklevo=30;
			tsquare=Image.createImage("/70x70.png");
			razmakgore=45;
			break ;
		case 2:
			prow=3;
			pcol=2;
			ptiles=prow*pcol;
			psize=88;
			tsquare=Image.createImage("/88x88.png");
			razmaklevo=25;
			razmakgore=55;
			break ;
		}
	}
	
	public static void playclick() throws Exception {
		Sound.play();
	}

	/**
	 * Slides tile number place into the blank slot if it sits exactly one cell away in the same
	 * row or column, by swapping the two tiles' rx,ry.
	 */
	public static void move(int place) throws Exception {
		int i,en,tx,ty;
		en=0;
		tx=0;
		ty=0;
		i=0;
		// Finds the blank tile, the first one whose empty flag is nonzero; en stays 0 if there is
		// none.
		for(i=1;i<=ptiles;i++) {
			if(slide[i-1].empty!=0) {
				en=i;
				break ;
			}
		}
		if((en!=place)&(en!=0)) {
			// A same-row-or-column tile is accepted here; the distance test below limits it to a
			// neighbour. With psize 88 and the blank at (88,0), tiles at (0,0), (176,0) and
			// (88,88) move, while (0,88) does not.
			if((slide[place-1].rx==slide[en-1].rx)|(slide[place-1].ry==slide[en-1].ry)) {
				tx=slide[en-1].rx;
				ty=slide[en-1].ry;
				// only a tile directly next to the empty one may swap with it
				if(((slide[place-1].rx==slide[en-1].rx)&(Math.abs(slide[place-1].ry-slide[en-1].ry)==psize))|((slide[place-1].ry==slide[en-1].ry)&(Math.abs(slide[place-1].rx-slide[en-1].rx)==psize))) {
					slide[en-1].rx=slide[place-1].rx;
					slide[en-1].ry=slide[place-1].ry;
					slide[place-1].rx=tx;
					slide[place-1].ry=ty;
					// ~ flips emp between 0 and -1 on both swapped tiles.
					slide[place-1].emp=~slide[place-1].emp;
					slide[en-1].emp=~slide[en-1].emp;
				}
			}
		}
	}
	
	/**
	 * Uses the same adjacency test and position swap as move but leaves emp untouched.
	 */
	public static void move2(int place) throws Exception {
		int i,en,tx,ty;
		en=0;
		tx=0;
		ty=0;
		i=0;
		for(i=1;i<=ptiles;i++) {
			if(slide[i-1].empty!=0) {
				en=i;
				break ;
			}
		}
		if(en!=place) {
			if((slide[place-1].rx==slide[en-1].rx)|(slide[place-1].ry==slide[en-1].ry)) {
				tx=slide[en-1].rx;
				ty=slide[en-1].ry;
				if(((slide[place-1].rx==slide[en-1].rx)&(Math.abs(slide[place-1].ry-slide[en-1].ry)==psize))|((slide[place-1].ry==slide[en-1].ry)&(Math.abs(slide[place-1].rx-slide[en-1].rx)==psize))) {
					slide[en-1].rx=slide[place-1].rx;
					slide[en-1].ry=slide[place-1].ry;
					slide[place-1].rx=tx;
					slide[place-1].ry=ty;
				}
			}
		}
	}
	/**
	 * Counts the tiles whose current position equals their home position; the board is solved only
	 * when all ptiles match.
	 */
	public static void checkforwin() throws Exception {
		int i,dobro;
		i=0;
		dobro=0;
		for(i=1;i<=ptiles;i++) {
			if((slide[i-1].x==slide[i-1].rx)&(slide[i-1].y==slide[i-1].ry))
				dobro++;
		}
		if(dobro==ptiles) {
			state=0;
	     	// Shows the whole picture and the win image over the board, then waits.
	     	screenGraphics.drawImage(puzzle, 0, 40, 20);
			screenGraphics.drawImage(twin, 40, 20, 20);
			mainCanvas.repaint();
			mainCanvas.serviceRepaints();
			Thread.sleep(300);
			do {
				state=Lib_sensor.pointer_state();
				Thread.sleep(10);
			} while(((pressedKey!=0)|(Lib_sensor.pointer_pressed_x()!=0)&(state==1))==false);
			// Returns to the menu and marks the board for rebuilding.
			gamestate=0;
			imageready=0;
		}
	}
	
	/**
	 * Shows two splash images for 2 s each, loads and scales the assets while reporting progress,
	 * then sets the starting menu state; R calls it once before the frame loop.
	 */
	public static void startup() throws Exception {
		Image temp3;
		temp3=Image.createImage("/m2.png");
		screenGraphics.setColor(0x000000);
		screenGraphics.fillRect(0,0,320,240);
		screenGraphics.drawImage(temp3, 45, 105, 20);
		mainCanvas.repaint();
		mainCanvas.serviceRepaints();
		Thread.sleep(2000);
		// Pointing the local at prazna before Lib_memclean.clean lets the splash image be
		// released.
		temp3=prazna;
		Lib_memclean.clean();
		Image temp2;
		temp2=Image.createImage("/y.png");
		screenGraphics.setColor(0x000000);
		screenGraphics.fillRect(0,0,320,240);
		screenGraphics.drawImage(temp2, 70, 70, 20);
		mainCanvas.repaint();
		mainCanvas.serviceRepaints();
		Thread.sleep(2000);
		temp2=prazna;
		Lib_memclean.clean();
		// The game starts on level 2, the 3x2 board.
		plevel=2;
		setpuzzle(2);
		percent(0);
		timage=Image.createImage("/puzz0.jpg");
		// Thumbnails are scaled to 85x60 to fit the picker cells, which are 105 px apart
		// horizontally and 65 px apart vertically.
		t1=Lib_canvas.resize_image(timage,85,60);
		timage=prazna;
		Lib_memclean.clean();

		percent(5);
		timage2=Image.createImage("/puzz1.jpg");
		t2=Lib_canvas.resize_image(timage2,85,60);
		timage2=prazna;
		Lib_memclean.clean();

		percent(10);
		timage3=Image.createImage("/puzz2.jpg");
		t3=Lib_canvas.resize_image(timage3,85,60);
		timage3=prazna;
		Lib_memclean.clean();

		percent(15);
		timage4=Image.createImage("/puzz3.jpg");
		t4=Lib_canvas.resize_image(timage4,85,60);
		timage4=prazna;
		Lib_memclean.clean();

		percent(20);
		timage5=Image.createImage("/puzz6.jpg");
		t5=Lib_canvas.resize_image(timage5,85,60);
		timage5=prazna;
		Lib_memclean.clean();

		percent(25);
		timage6=Image.createImage("/puzz7.jpg");
		t6=Lib_canvas.resize_image(timage6,85,60);
		timage6=prazna;
		Lib_memclean.clean();

		percent(30);
		timage7=Image.createImage("/puzz9.jpg");
		t7=Lib_canvas.resize_image(timage7,85,60);
		timage7=prazna;
		Lib_memclean.clean();

		percent(35);
		timage8=Image.createImage("/puzz10.jpg");
		t8=Lib_canvas.resize_image(timage8,85,60);
		timage8=prazna;
		Lib_memclean.clean();

		percent(40);
		timage9=Image.createImage("/photo.png");

		percent(45);
		p0=Image.createImage("/p6a.png");
		p1=Image.createImage("/p3a.png");
		p2=Image.createImage("/p2a.png");

		sjaj=Image.createImage("/sjaj.png");
		tpozadina=Image.createImage("/menu0-2.jpg");
		percent(50);
		tindikator=Image.createImage("/indikator.png");
		percent(55);
		tmenislika=Image.createImage("/menu1-3.png");
		tsoundon=Image.createImage("/soundon.png");
		percent(60);
		tsoundoff=Image.createImage("/soundoff.png");
		abou=Image.createImage("/About.jpg");
		playy=Image.createImage("/play4.jpg");
		percent(65);
		twin=Image.createImage("/win.png");

		percent(99);
		Lib_player.init(1);
		Sound.open("/ms.wav","audio/x-wav");
		Sound.setLoops(1);
		percent(100);
		imageready=0;
		Lib_sensor.init();
		sound=0;
		gamestate=0;
		menuselect=0;
		puzzselect=1;
		// Starting at 256 makes the menu indicator slide up to row 0 (y 61) over the first frames.
		indikatory=256;
		imagesloaded=-1;
	}
	/**
	 * Points every image loaded by startup/loadimages at prazna, frees memory and marks images
	 * unloaded; puzzle and tsquare are kept.
	 */
	public static void unloadimages() throws Exception {
		timage=prazna;
		timage2=prazna;
		timage3=prazna;
		timage4=prazna;
		timage5=prazna;
		timage6=prazna;
		timage7=prazna;
		timage8=prazna;
		timage9=prazna;
		p0=prazna;
		p1=prazna;
		p2=prazna;
		sjaj=prazna;
		tpozadina=prazna;
		tindikator=prazna;
		tmenislika=prazna;
		tsoundon=prazna;
		tsoundoff=prazna;
		abou=prazna;
		playy=prazna;
		twin=prazna;
		t1=prazna;
		t2=prazna;
		t3=prazna;
		t4=prazna;
		t5=prazna;
		t6=prazna;
		t7=prazna;
		t8=prazna;
		Lib_memclean.clean();
		imagesloaded=0;
		
	}
	/**
	 * Rebuilds the same image set as startup, without the progress screens, and marks images
	 * loaded.
	 */
	public static void loadimages() throws Exception  {
		timage=Image.createImage("/puzz0.jpg");
		t1=Lib_canvas.resize_image(timage,85,60);
		timage=prazna;
		Lib_memclean.clean();

		timage2=Image.createImage("/puzz1.jpg");
		t2=Lib_canvas.resize_image(timage2,85,60);
		timage2=prazna;
		Lib_memclean.clean();

		timage3=Image.createImage("/puzz2.jpg");
		t3=Lib_canvas.resize_image(timage3,85,60);
		timage3=prazna;
		Lib_memclean.clean();
		timage4=Image.createImage("/puzz3.jpg");
		t4=Lib_canvas.resize_image(timage4,85,60);
		timage4=prazna;
		Lib_memclean.clean();
		timage5=Image.createImage("/puzz6.jpg");
		t5=Lib_canvas.resize_image(timage5,85,60);
		timage5=prazna;
		Lib_memclean.clean();
		timage6=Image.createImage("/puzz7.jpg");
		t6=Lib_canvas.resize_image(timage6,85,60);
		timage6=prazna;
		Lib_memclean.clean();
		timage7=Image.createImage("/puzz9.jpg");
		t7=Lib_canvas.resize_image(timage7,85,60);
		timage7=prazna;
		Lib_memclean.clean();
		timage8=Image.createImage("/puzz10.jpg");
		t8=Lib_canvas.resize_image(timage8,85,60);
		timage8=prazna;
		Lib_memclean.clean();
		timage9=Image.createImage("/photo.png");
		p0=Image.createImage("/p6a.png");
		p1=Image.createImage("/p3a.png");
		p2=Image.createImage("/p2a.png");
		sjaj=Image.createImage("/sjaj.png");
		tpozadina=Image.createImage("/menu0-2.jpg");
		tindikator=Image.createImage("/indikator.png");
		tmenislika=Image.createImage("/menu1-3.png");
		tsoundon=Image.createImage("/soundon.png");
		tsoundoff=Image.createImage("/soundoff.png");
		abou=Image.createImage("/About.jpg");
		playy=Image.createImage("/play4.jpg");
		twin=Image.createImage("/win.png");
		imagesloaded=-1;
		
	}
	/**
	 * Draws the screen chosen by gamestate into screenGraphics. In state 1 it first builds and
	 * shuffles a new board when imageready is 0.
	 */
	public static void crtanje() throws Exception {
		if(gamestate==1) {
			screenGraphics.drawImage(playy, 0, 0, 20);
			if(imageready==0) {
				// Drops the previous board's tile images before cutting new ones.
				for(iii=1;iii<=ptiles;iii++) {
					slide[iii-1].slika=prazna;
				}
				Lib_memclean.clean();
				c=1;
				for(ii=0;ii<=prow-1;ii++) {
					for(j=0;j<=pcol-1;j++) {
						// Tile c gets the cell at (ii*psize, j*psize), two pixels smaller than
						// psize, and starts at home; for example, on level 2 tile 4 is ii=1, j=1,
						// at (88,88).
						slide[c-1].slika=Images.part(puzzle,ii*psize,j*psize,psize-2,psize-2);
						slide[c-1].x=ii*psize;
						slide[c-1].y=j*psize;
						slide[c-1].rx=ii*psize;
						slide[c-1].ry=j*psize;
						slide[c-1].empty=0;
						slide[c-1].shuff=0;
						slide[c-1].emp=0;
						slide[c-1].pos=c;
						c++;
					}
				}
				int randomTile;
				// Masking off the sign bit keeps the remainder non-negative, so randomTile is
				// 1..ptiles; with ptiles 6 it is 1..6.
				randomTile=1+(RNG.nextInt()&Integer.MAX_VALUE)%ptiles;
				slide[randomTile-1].empty=-1;
				slide[randomTile-1].emp=-1;
				// shuffle by applying random legal moves
				for(g=0;g<=6000;g++) {
					randomTile=1+(RNG.nextInt()&Integer.MAX_VALUE)%ptiles;
					move(randomTile);
				}
				for(g=1;g<=ptiles;g++) {
					slide[g-1].shuff=0;
				}
			}
			// Set every frame, so the rebuild above runs once per new board and checkforwin is
			// enabled.
			imageready=-1;
			if(imageready!=0) {
				for(g=1;g<=ptiles;g++) {
					// ~empty is 0 only when empty is -1, so the blank tile is not drawn.
					if(~slide[g-1].empty!=0) {
						// The extra pixel and the psize-2 tile size leave a gap that the tsquare
						// overlay frames.
						screenGraphics.drawImage(slide[g-1].slika, 1+slide[g-1].rx+razmaklevo,razmakgore+slide[g-1].ry,20);
						screenGraphics.drawImage(tsquare, 1+slide[g-1].rx+razmaklevo,razmakgore+slide[g-1].ry,20);
					}
				}
			}
		}
		if(gamestate==0) {
			screenGraphics.drawImage(tpozadina, 0, 0, 20);
			// Eases the indicator toward row y 61+menuselect*34, for example 129 for menuselect 2
			// and 197 for row 4; the step is computed from the remaining distance with Fixed.
			if(indikatory>61+menuselect*34) {
				indikatory=indikatory-Fixed.toInt(Fixed.divide(Fixed.fromInt(indikatory-(61+menuselect*34)),Fixed.fromDecimal(1,50000)));
			}
			if(indikatory<61+menuselect*34) {
				indikatory=indikatory+Fixed.toInt(Fixed.divide(Fixed.fromInt(61+menuselect*34-indikatory),Fixed.fromDecimal(1,50000)));
			}
			screenGraphics.drawImage(tindikator, 0, indikatory, 20);
			if(plevel==0) {
				screenGraphics.drawImage(p0, 210, 80, 20);
			}
			if(plevel==1) {
				screenGraphics.drawImage(p1, 210, 80, 20);
			}
			if(plevel==2) {
				screenGraphics.drawImage(p2, 210, 80, 20);
			}
			screenGraphics.drawImage(tmenislika, 30, 57, 20);
			if(sound!=0) {
				screenGraphics.drawImage(tsoundon, 220, 152, 20);
			} else {
					screenGraphics.drawImage(tsoundoff, 220, 152, 20);
				
			}
		}
		if(gamestate==66) {
			screenGraphics.drawImage(abou, 0, 0, 20);
		}
		if(gamestate==5) {
			// Keys -6 and -7 leave the picker for the menu; selectdelay stops the same press from
			// acting there.
			if((pressedKey==-6)|(pressedKey==-7)) {
				gamestate=0;
				selectdelay=5;
				Thread.sleep(150);
			}
			screenGraphics.drawImage(playy, 0, 0, 20);
			// The highlight sits 5 px left of and 4 px above the thumbnail drawn below it.
			if(puzzselect==1)
				screenGraphics.drawImage(sjaj, 5, 43, 20);
			if(puzzselect==2)
				screenGraphics.drawImage(sjaj, 110, 43, 20);
			if(puzzselect==3)
				screenGraphics.drawImage(sjaj, 215, 43, 20);
			if(puzzselect==4)
				screenGraphics.drawImage(sjaj, 5, 107, 20);
			if(puzzselect==5)
				screenGraphics.drawImage(sjaj, 110, 107, 20);
			if(puzzselect==6)
				screenGraphics.drawImage(sjaj, 215, 107, 20);
			if(puzzselect==7)
				screenGraphics.drawImage(sjaj, 5, 172, 20);
			if(puzzselect==8)
				screenGraphics.drawImage(sjaj, 110, 172, 20);
			if(puzzselect==9)
				screenGraphics.drawImage(sjaj, 215, 172, 20);
			screenGraphics.drawImage(t1, 10, 47, 20);
			screenGraphics.drawImage(t2, 115, 47, 20);
			screenGraphics.drawImage(t3, 220, 47, 20);
			screenGraphics.drawImage(t4, 10, 112, 20);
			screenGraphics.drawImage(t5, 115, 112, 20);
			screenGraphics.drawImage(t6, 220, 112, 20);
			screenGraphics.drawImage(t7, 10, 177, 20);
			screenGraphics.drawImage(t8, 115, 177, 20);
			// Cell 9 shows timage9 rather than a scaled thumbnail.
			screenGraphics.drawImage(timage9, 218, 180, 20);
		}
	}
	/**
	 * Loads the full picture for puzzselect 1..8 from the same files, in the same order, that give
	 * thumbnails t1..t8. For 9 it shows a form with a live camera feed and waits for one of two
	 * commands.
	 */
	public static void selectpuzzle() throws Exception {
		if(puzzselect==1) {
			puzzle=Image.createImage("/puzz0.jpg");
		}
		if(puzzselect==2) {
			puzzle=Image.createImage("/puzz1.jpg");
		}
		if(puzzselect==3) {
			puzzle=Image.createImage("/puzz2.jpg");
		}
		if(puzzselect==4) {
			puzzle=Image.createImage("/puzz3.jpg");
		}
		if(puzzselect==5) {
			puzzle=Image.createImage("/puzz6.jpg");
		}
		if(puzzselect==6) {
			puzzle=Image.createImage("/puzz7.jpg");
		}
		if(puzzselect==7) {
			puzzle=Image.createImage("/puzz9.jpg");
		}
		if(puzzselect==8) {
			puzzle=Image.createImage("/puzz10.jpg");
		}
		if(puzzselect==9) {
			// The form takes over the display, and command events reach FW.fw, which stores them
			// in FW.lastCommand.
			FW.form=new Form(new String());
			FW.form.setCommandListener(FW.fw);
			Display.getDisplay(FW.fw).setCurrent(FW.form);
			FW.current=FW.form;
	        // Both command labels are assembled one char code at a time.
	        String s = "\u0412";
	        String s1 = s + (char)1086 ;
	        String s2 = s1 + (char)1079;
	        String s3 = s2 + (char)1100;
	        String s4 = s3 + (char)1084;
	        String s5 = s4 + (char)1080;
	        String s6 = s5 + (char)1090;
	        String s7 = s6 + (char)1077;
	        String s8 = s7 + (char)32;
	        String s9 = s8 + (char)1092;
	        String s10 = s9 + (char)1086;
	        String s11 = s10 + (char)1090;
	        String s12 = s11 + (char)1086;
	        
			show = new Command(s12, Command.OK, 1);
	        String s20 = "\u0412";
	        String s21 = s20 + (char)1099;
	        String s22 = s21 + (char)1093;
	        String s23 = s22 + (char)1086;
	        String s24 = s23 + (char)1076;
	        
			show2 = new Command(s24, Command.STOP, 1);
			FW.current.addCommand(show);
			FW.current.addCommand(show2);
			Display.getDisplay(FW.fw).setCurrent(FW.form);
			FW.current=FW.form;
			mainCanvas.repaint();
			mainCanvas.serviceRepaints();
			// Video starts only after the form is current.
			Lib_media.init_video("capture://video");
			Lib_media.start_video();
			Thread.sleep(1000);
			// FW.lastCommand is read and cleared every 100 ms until it holds show or show2, so any
			// other command is dropped.
			do
			{
				Thread.sleep(100);
				clicked = FW.lastCommand;
				FW.lastCommand = null;
			}
			while(((clicked==show)|(clicked==show2))==false);
			if(clicked==show)  {
				// The captured frame becomes the picture that crtanje cuts into tiles.
				t9=Lib_media.capture_image();

				Lib_media.stop_video();

				gamestate=1;
				imageready=0;
				puzzle=t9;
			}
			// The other command returns to the picker with the first thumbnail selected.
			if(clicked==show2) {
				Lib_media.stop_video();
				gamestate=5;
				imageready=0;
				puzzselect=1;
				puzzledelay=7;
			}
			// Gives the display back to the game canvas in both cases.
			Display.getDisplay(FW.fw).setCurrent(mainCanvas);
			FW.current=mainCanvas;
		}
	}
	// a tap on an unselected thumbnail selects it, a tap on the selected one opens it
	public static void clickonpuzzle() throws Exception	{
		// A tap in the top-right corner (x 272..319, y 1..39) returns to the menu once puzzledelay
		// has run out.
		if(((gamestate==5)&(puzzledelay==0))&&((Lib_sensor.pointer_pressed_x()>271)&(Lib_sensor.pointer_pressed_x()<320)&(Lib_sensor.pointer_pressed_y()>0)&(Lib_sensor.pointer_pressed_y()<40))) {
			gamestate=0;
			Thread.sleep(150);
			imageready=0;
		}
		// Each of the nine strict rectangles covers one thumbnail cell, laid out as 3 columns by 3
		// rows from x 5 and y 43.
		if((Lib_sensor.pointer_pressed_x()>5)&(Lib_sensor.pointer_pressed_x()<105)&(Lib_sensor.pointer_pressed_y()>43)&(Lib_sensor.pointer_pressed_y()<108)) {
			if(puzzselect!=1) {
				puzzselect=1;
				puzzledelay=7;
				if(sound!=0) {
					playclick();
				}
				state=0;
				Thread.sleep(70);
			} else {
				selectpuzzle();
				gamestate=1;
				imageready=0;
			}
		}
		if((Lib_sensor.pointer_pressed_x()>106)&(Lib_sensor.pointer_pressed_x()<210)&(Lib_sensor.pointer_pressed_y()>42)&(Lib_sensor.pointer_pressed_y()<108)) {
			if(puzzselect!=2) {
				puzzselect=2;
				puzzledelay=7;
				if(sound!=0) {
					playclick();
				}
					state=0;
					Thread.sleep(70);
			} else {
					selectpuzzle();
					gamestate=1;
					imageready=0;
			}
	    }
		if((Lib_sensor.pointer_pressed_x()>211)&(Lib_sensor.pointer_pressed_x()<320)&(Lib_sensor.pointer_pressed_y()>43)&(Lib_sensor.pointer_pressed_y()<108)) {
				if(puzzselect!=3) {
					puzzselect=3;
					puzzledelay=7;
					if(sound!=0) {
						playclick();
					}
					state=0;
					Thread.sleep(70);
				} else {
					selectpuzzle();
					gamestate=1;
					imageready=0;
				}
		}
		if((Lib_sensor.pointer_pressed_x()>5)&(Lib_sensor.pointer_pressed_x()<105)&(Lib_sensor.pointer_pressed_y()>109)&(Lib_sensor.pointer_pressed_y()<174)) {
				if(puzzselect!=4) {
					puzzselect=4;
					puzzledelay=7;
					if(sound!=0) {
						playclick();
					}
					state=0;
					Thread.sleep(70);
				} else {
					selectpuzzle();
					gamestate=1;
					imageready=0;
				}
		}
		if((Lib_sensor.pointer_pressed_x()>106)&(Lib_sensor.pointer_pressed_x()<210)&(Lib_sensor.pointer_pressed_y()>109)&(Lib_sensor.pointer_pressed_y()<174)) {
			if(puzzselect!=5) {
				puzzselect=5;
				puzzledelay=7;
				if(sound!=0) {
					playclick();
				}
				state=0;
				Thread.sleep(70);
			} else {
				selectpuzzle();
				gamestate=1;
				imageready=0;
			}
		}
		if((Lib_sensor.pointer_pressed_x()>210)&(Lib_sensor.pointer_pressed_x()<320)&(Lib_sensor.pointer_pressed_y()>109)&(Lib_sensor.pointer_pressed_y()<174)) {
			if(puzzselect!=6) {
				puzzselect=6;
				puzzledelay=7;
				if(sound!=0) {
					playclick();
				}
				state=0;
				Thread.sleep(70);
			} else {
				selectpuzzle();
				gamestate=1;
				imageready=0;
			}
		}
		if((Lib_sensor.pointer_pressed_x()>5)&(Lib_sensor.pointer_pressed_x()<105)&(Lib_sensor.pointer_pressed_y()>175)&(Lib_sensor.pointer_pressed_y()<240)) {
			if(puzzselect!=7) {
				puzzselect=7;
				puzzledelay=7;
				if(sound!=0) {
					playclick();
				}
				state=0;
				Thread.sleep(70);
			} else {
				selectpuzzle();
				gamestate=1;
				imageready=0;
			}
		}
		if((Lib_sensor.pointer_pressed_x()>106)&(Lib_sensor.pointer_pressed_x()<210)&(Lib_sensor.pointer_pressed_y()>175)&(Lib_sensor.pointer_pressed_y()<240)) {
			if(puzzselect!=8) {
				puzzselect=8;
				puzzledelay=7;
				if(sound!=0) {
					playclick();
				}
				state=0;
				Thread.sleep(70);
			} else {
					selectpuzzle();
					gamestate=1;
					imageready=0;
			}
		}
		if((Lib_sensor.pointer_pressed_x()>211)&(Lib_sensor.pointer_pressed_x()<320)&(Lib_sensor.pointer_pressed_y()>175)&(Lib_sensor.pointer_pressed_y()<240)) {
			if(puzzselect!=9) {
				puzzselect=9;
				puzzledelay=7;
				if(sound!=0) {
					playclick();
				}
				state=0;
				Thread.sleep(70);
			} else {
				// gamestate is not set here, because selectpuzzle sets it from the command chosen
				// on the camera form.
				selectpuzzle();
				imageready=0;
			}
		}
	}
	/**
	 * Moves tiles in gamestate 1. A press on a tile calls move with that tile; otherwise an arrow
	 * key picks the neighbour of the blank slot by coordinates. Soft keys -6 and -7 go to the
	 * picker.
	 */
	public static void pomeranje() throws Exception {
		int move,en;
		en=0;
		if(gamestate==1)
		{
		    if((state==1)&&(gamestate==1))
			{
				mx=0;
				my=0;
				mx=Lib_sensor.pointer_pressed_x();
				my=Lib_sensor.pointer_pressed_y();
				tappedTile=0;
				for(g=1;g<=ptiles;g++)
				{
					// The hit test uses each tile's current rx,ry plus the board offsets, with
					// strict bounds, so the border pixels between cells miss.
					if((mx>slide[g-1].rx+razmaklevo)&(mx<slide[g-1].rx+razmaklevo+psize)&(my>razmakgore+slide[g-1].ry)&(my<razmakgore+slide[g-1].ry+psize)) {
					    tappedTile=g;
						break ;
					}
				}
				if(tappedTile!=0) {
					if(sound!=0) {
						playclick();
					}
					move(tappedTile);
				}
			}
			move=0;
			if(tapdelay>0) {
				tapdelay=tapdelay-1;
			}
			if(tapdelay==0)
			{
				en=0;
				for(int i=1;i<=ptiles;i++) {
					if(slide[i-1].empty!=0) {
						en=i;
						break ;
					}
				}
				mx=0;
				my=0;
				// Key -1 takes the tile one cell further along y than the blank, so that tile
				// moves toward smaller y; -2, -4 and -3 take the cells at -y, -x and +x.
				if(pressedKey==-1) {
					my=slide[en-1].ry+psize;
					mx=slide[en-1].rx;
					move=-1;
					// tapdelay 1 is only counted down by kliktanje while no key is held, so a held
					// key moves just one tile until it is released.
					tapdelay=1;
				}
				if(pressedKey==-2) {
					my=slide[en-1].ry-psize;
					mx=slide[en-1].rx;
					move=-1;
					tapdelay=1;
				}
				if(pressedKey==-4) {
					mx=slide[en-1].rx-psize;
					my=slide[en-1].ry;
					move=-1;
					tapdelay=1;
				}
				if(pressedKey==-3) {
					mx=slide[en-1].rx+psize;
					my=slide[en-1].ry;
					move=-1;
					tapdelay=1;
				}
				int target=slidebycoords(mx,my);
				// slidebycoords returns 0 for cells off the board, so a key pointing outside does
				// nothing.
				if((move!=0)&&((target>0)&(target<ptiles+1))) {
					move(target);
				}
			}
			if((pressedKey==-6)|(pressedKey==-7)) {
				gamestate=5;
				selectdelay=5;
				Thread.sleep(150);
			}
		}
	}
	/**
	 * Handles the main menu when selectdelay is 0. Up and down keys cycle menuselect 0..4 with
	 * wrap-around. A tap in a row's y band selects that row, and a tap on the row already selected
	 * carries out its action.
	 */
	public static void pocetnimeni() throws Exception	{
		if(selectdelay==0) {
			if(pressedKey==-1) {
	   		 	// Wraps from row 0 to row 4 and back, matching the five rows the indicator
	   		 	// targets.
	   		 	if(menuselect>0) {
					menuselect=menuselect-1;
				} else {
					menuselect=4;
				}
				selectdelay=5;
				if(sound!=0) {
					playclick();
				}
				Thread.sleep(70);
			}
	
			if(pressedKey==-2) {
				if(menuselect<4) {
					menuselect=menuselect+1;
				} else {
					menuselect=0;
				}
				selectdelay=5;
				if(sound!=0) {
					playclick();
				}
				Thread.sleep(70);
			}
	
			// The row bands are y 61..97, 99..129, 132..166, 169..199 and 202..239.
			if((Lib_sensor.pointer_pressed_y()>60)&(Lib_sensor.pointer_pressed_y()<98)) {
				if(menuselect!=0) {
					selectdelay=5;
					menuselect=0;
					if(sound!=0) {
						playclick();
					}
					Thread.sleep(70);
				} else {
					gamestate=5;
					puzzledelay=7;
					selectdelay=5;
					Thread.sleep(70);
					if(sound!=0) {
						playclick();
					}
				}
			}
			if((Lib_sensor.pointer_pressed_y()>98)&(Lib_sensor.pointer_pressed_y()<130)) {
				if(menuselect==1) {
					// The level cycles 2 to 0 only while the pointer is pressed, and each change
					// resets the board layout through setpuzzle.
					if(state==1) {
						if(plevel<2) {
							plevel=plevel+1;
						} else {
							plevel=0;
						}
						setpuzzle(plevel);
						selectdelay=5;
						Thread.sleep(150);
						if(sound!=0) {
							playclick();
						}
					}
				} else {
					selectdelay=5;
					menuselect=1;
				}
				if(sound!=0) {
					playclick();
					Thread.sleep(70);
				}
			}
			if((Lib_sensor.pointer_pressed_y()>131)&(Lib_sensor.pointer_pressed_y()<167)) {
	            if(menuselect!=2) {
	            	menuselect=2;
					if(sound!=0) {
						playclick();
					}
					Thread.sleep(70);
					selectdelay=5;
				} else {
					gamestate=66;
					if(sound!=0) {
						playclick();
					}
					Thread.sleep(70);
					selectdelay=5;
				}
			}
			if((Lib_sensor.pointer_pressed_y()>168)&(Lib_sensor.pointer_pressed_y()<200)) {
		        if(state==1) {
		        	if(menuselect!=3) {
			        	menuselect=3;
			        	selectdelay=5;
		        	} else {
		        			// ~ flips sound between 0 and -1, and the code tests it only with !=
		        			// 0.
		        			sound=~sound;
		        			if(sound!=0) {
		        				playclick();
		        			}
		        			Thread.sleep(70);
		        			selectdelay=5;
		        	}
	        	}
	        }
	        if((Lib_sensor.pointer_pressed_y()>201)&(Lib_sensor.pointer_pressed_y()<240)) {
	        	if(menuselect!=4) {
	        		menuselect=4;
					if(sound!=0) {
						playclick();
					}
					Thread.sleep(70);
					selectdelay=5;
				} else {
					if(sound!=0) {
							playclick();
					}
					// Exits the application from the selected last row.
					FW.fw.destroyApp(true);
					Thread.currentThread().join();
					Thread.sleep(1000);
					unloadimages();
					}
				}
			}
		}
	/**
	 * Carries out the selected menu row for key -5, doing the same as a second tap in pocetnimeni,
	 * except that row 4 sets gamestate 99 so delayovi handles the exit.
	 */
	public static void meniakcije() throws Exception  {
		selectdelay=5;
		if(menuselect==0) {
			gamestate=5;
			puzzledelay=7;
	  	}
		if(menuselect==1) {
			if(plevel<2) {
				plevel=plevel+1;
			} else {
				plevel=0;
			}
			setpuzzle(plevel);
		}
		if(menuselect==2) {
			gamestate=66;
		}
		if(menuselect==3) {
			sound=~sound;
		}
		if(menuselect==4) {
			gamestate=99;
		}
	}
/**
 * Moves the picker highlight on the 3x3 grid numbered 1..9 in rows; -1 and -2 change rows, and -3
 * and -4 change columns. The order of the ifs keeps each press to one step: for -2, 4 becomes 7
 * before 1 becomes 4, otherwise 1 would go on to 7.
 */
public static void keypadizborpuzzle() throws Exception {
	if(pressedKey==-1) {
		if(puzzselect==4) {
			puzzselect=1;
		}
		if(puzzselect==7) {
			puzzselect=4;
		}
		if(puzzselect==5) {
			puzzselect=2;
		}
		if(puzzselect==8) {
			puzzselect=5;
		}
		if(puzzselect==6) {
			puzzselect=3;
		}
		if(puzzselect==9) {
			puzzselect=6;
		}
	    puzzledelay=7;
	}
	if(pressedKey==-2) {
		if(puzzselect==4) {
			puzzselect=7;
		}
		if(puzzselect==1) {
			puzzselect=4;
		}
		if(puzzselect==5) {
			puzzselect=8;
		}
		if(puzzselect==2) {
			puzzselect=5;
		}
		if(puzzselect==6) {
			puzzselect=9;
		}
		if(puzzselect==3) {
			puzzselect=6;
		}
		puzzledelay=7;
	}
	if(pressedKey==-3) {
		if(puzzselect==2) {
			puzzselect=1;
		}
		if(puzzselect==3) {
			puzzselect=2;
		}
		if(puzzselect==5) {
			puzzselect=4;
		}
		if(puzzselect==6) {
			puzzselect=5;
		}
		if(puzzselect==8) {
			puzzselect=7;
		}
		if(puzzselect==9) {
			puzzselect=8;
		}
		puzzledelay=7;
	}
	if(pressedKey==-4) {
		if(puzzselect==2) {
			puzzselect=3;
		}
		if(puzzselect==1) {
			puzzselect=2;
		}
		if(puzzselect==5) {
			puzzselect=6;
		}
		if(puzzselect==4) {
			puzzselect=5;
		}
		if(puzzselect==8) {
			puzzselect=9;
		}
		if(puzzselect==7) {
			puzzselect=8;
		}
		puzzledelay=7;
	}
	// Key -5 opens the highlighted picture, once puzzledelay has reached 0.
	if((pressedKey==-5)&(puzzledelay==0)) {
		gamestate=1;
		imageready=0;
		selectpuzzle();
	}
}
/**
 * Routes input for the current gamestate each frame, after crtanje has drawn it. The delay
 * counters are decremented here so that one press is not read over several frames.
 */
public static void kliktanje() throws Exception {
	if((gamestate==1)&(state==1)) {
		// The same top-right corner as in the picker leaves the board for the picker.
		if((Lib_sensor.pointer_pressed_x()>271)&(Lib_sensor.pointer_pressed_x()<320)&(Lib_sensor.pointer_pressed_y()>0)&(Lib_sensor.pointer_pressed_y()<40)) {
			gamestate=5;
			Thread.sleep(150);
			puzzledelay=7;
			imageready=0;
		}
	}
	if(gamestate==5) {
		if(puzzledelay==0) {
			keypadizborpuzzle();
		}
	    if(state==1) {
	    	clickonpuzzle();
	    }
		// puzzledelay only counts down while no key is held, so each held arrow key moves the
		// picker highlight once.
		if((pressedKey==0)&&(puzzledelay>0)) {
			puzzledelay=puzzledelay-1;
		}
	}
    // Any key or tap leaves the abou screen once selectdelay reaches 0.
    if(((gamestate==66)&(pressedKey!=0))&&(selectdelay==0)) {
    	gamestate=0;
    	selectdelay=5;
	}
  	if(((gamestate==66)&(state==1))&&(selectdelay==0)) {
  		gamestate=0;
  		selectdelay=5;
  	}
  	if(gamestate==0) {
  		pocetnimeni();
  	}
	if((pressedKey==0)&&(tapdelay>0)) {
		tapdelay=tapdelay-1;
	}
	// pomeranje runs outside gamestate 1 as well, but acts only when gamestate is 1.
	if(tapdelay==0) {
		pomeranje();
	}
  	// state 0 keeps the fire key from acting during a tap that pocetnimeni already handled.
  	if((gamestate==0)&&((pressedKey==-5)&(selectdelay==0)&(state==0)))  {
  		meniakcije();
  	}
}
/**
 * Sets the frame pacing: 20 ms in states 0, 1 and 66, with no pause in the picker. State 99 runs
 * the exit sequence.
 */
public static void delayovi() throws Exception {
	if(gamestate==0) {
		Thread.sleep(20);
	}
	if(gamestate==1) {
		Thread.sleep(20);
	}
	if(gamestate==66) {
		Thread.sleep(20);
	}
	if(gamestate==99) {
		FW.fw.destroyApp(true);
		Thread.currentThread().join();
		Thread.sleep(1000);
		unloadimages();
	}
}
/**
 * Sets every shared field, allocates the tiles and placeholder images, runs startup, then runs the
 * frame loop forever.
 */
public static void R() throws Exception {
	RNG=new Random();
	counters=new int[25];
	keyCode=0;pressedKey=0;tappedTile=0;state=0;tapdelay=0;plevel=0;
	tpos=0;ttx=0;tty=0;mx=0;my=0;cnt=0;indikatory=0;gamestate=0;menuselect=0;
	puzzselect=0;c=0;diffx=0;diffy=0;g=0;sw1=0;sw2=0;
	ii=0;iii=0;j=0;
	// 50 tiles cover the 24 needed by the largest board.
	slide= new PuzzleTile[50];
	counters[0] = 0;
		do {
			slide[counters[0]]=new PuzzleTile();
		    counters[0] = counters[0] + 1;
		} while(counters[0] <= 49);
	imageready=0;sound=0;playing=0;
	// 1x1 placeholders give the image fields something to draw before startup loads the real
	// images.
	puzzle=Image.createImage(1,1);sjaj=Image.createImage(1,1);
	timage=Image.createImage(1,1);timage2=Image.createImage(1,1);
	timage3=Image.createImage(1,1);timage4=Image.createImage(1,1);
	timage5=Image.createImage(1,1);timage6=Image.createImage(1,1);
	timage7=Image.createImage(1,1);timage8=Image.createImage(1,1);
	timage9=Image.createImage(1,1);t1=Image.createImage(1,1);
	t2=Image.createImage(1,1);t3=Image.createImage(1,1);
	t4=Image.createImage(1,1);t5=Image.createImage(1,1);
	t6=Image.createImage(1,1);t7=Image.createImage(1,1);
	t8=Image.createImage(1,1);t9=Image.createImage(1,1);
	t10=Image.createImage(1,1);prazna=Image.createImage(1,1);
	im2=Image.createImage(1,1);twin=Image.createImage(1,1);
	tsquare=Image.createImage(1,1);
	tpozadina=Image.createImage(1,1);tindikator=Image.createImage(1,1);
	tmenislika=Image.createImage(1,1);tsoundon=Image.createImage(1,1);
	p0=Image.createImage(1,1);p1=Image.createImage(1,1);
	p2=Image.createImage(1,1);tsoundoff=Image.createImage(1,1);
	abou=Image.createImage(1,1);playy=Image.createImage(1,1);
	cangoleft=0;cangoright=0;cangoup=0;cangodown=0;selectdelay=0;
	puzzledelay=0;prow=0;pcol=0;ptiles=0;psize=0;
	razmakgore=0;razmaklevo=0;show=new Command(new String(),Command.SCREEN, 1);
	show2=new Command(new String(),Command.SCREEN, 1);
	clicked=new Command(new String(),Command.SCREEN, 1);
	imagesloaded=0;
	startup();
	while(true) {
		// Images are released once while FW.paused is nonzero. Frames run only while FW.paused is
		// not -1, reloading images first if they were released.
		if((FW.paused!=0)&&(imagesloaded!=0))  {
			unloadimages();
		}
		if((~FW.paused!=0))	{
			if(imagesloaded==0) {
				loadimages();
			}
			state=Lib_sensor.pointer_state();
			if(selectdelay>0) {
				selectdelay=selectdelay-1;
			}
			crtanje();
			kliktanje();
			// checkforwin runs only after crtanje has built a board in gamestate 1.
			if((imageready!=0)) {
				checkforwin();
			}
			mainCanvas.repaint();
			mainCanvas.serviceRepaints();
            delayovi();
		}
	}
}
}
