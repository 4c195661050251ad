package z8
interface a0_2
