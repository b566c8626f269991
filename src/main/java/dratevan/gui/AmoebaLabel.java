package dratevan.gui;

import java.util.List;

import dratevan.game.Amoeba;
import dratevan.game.GameState;

/** TODO */
public class AmoebaLabel extends javax.swing.JLabel {
    private Amoeba _amoeba;
    public void setAmoeba(Amoeba amoeba) { _amoeba = amoeba; }
    public Amoeba getAmoeba() { return _amoeba; }
    public void startAnimation() { }
    public void stopAnimation() { }
    public void setDefense(List<GameState.ATTACK_RESPONSE> res) { }
    public void resetDefense() { }
    public void setEmphasis(boolean emp) { }
}
