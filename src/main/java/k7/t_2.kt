package k7
interface t_2 { fun g(): z8.a0_2? }
