import javax.microedition.lcdui.Image;

public class PuzzleTile {
	
	//paint position
	public int x;
	public int y;
	
	//random position
	public int pos;
	
	//real position
	public int rx;
	public int ry;
	
	//bit of pic to slice up
	public Image slika;
	
	//animation for shuffel
	public int shuff;
	//animation for empty spot
	public int emp;
	//empty spot
	public int empty;
	
	public PuzzleTile(){
		x  =0;
		y  =0;
		pos = 0;
		rx = 0;
		ry = 0;
		// A 1x1 mutable image keeps slika non-null until a real slice is assigned.
		slika = Image.createImage(1, 1);
		shuff = 0;
		emp = 0;
		empty = 0;
	}
	
	//copies all fields of another tile, sharing its image
	public PuzzleTile Copy(PuzzleTile in){
		
		this.x = in.x;
		this.y = in.y;
		
		//random position
		this.pos = in.pos;
		
		//real position
		this.rx = in.rx;
		this.ry = in.ry;
		
		this.slika = in.slika;
		
		this.shuff = in.shuff;
		this.emp = in.emp;
		this.empty = in.empty;
		
		// Returns this tile, so copying can be chained, e.g. new PuzzleTile().Copy(t).
		return this;
		
	}
	
}
